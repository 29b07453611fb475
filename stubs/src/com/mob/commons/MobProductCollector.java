// Stand-in for the Mob commons library: the Mob SDKs in this app, and the identity string they send.
package com.mob.commons;

import java.util.ArrayList;

public class MobProductCollector {

    public static ArrayList<MobProduct> getProducts() {
        ArrayList<MobProduct> products = new ArrayList<>();
        products.add(new BBSSDK());
        return products;
    }

    public static String getUserIdentity(ArrayList<MobProduct> products) {
        StringBuilder identity = new StringBuilder();
        for (MobProduct product : products) {
            identity.append(identity.length() == 0 ? "" : " ").append(product.getProductTag()).append('/')
                    .append(product.getSdkver());
        }
        return identity.append(" Android/").append(android.os.Build.VERSION.SDK_INT).toString();
    }
}
