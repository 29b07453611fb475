// Stand-in for the Mob commons library's descriptor of the BBS SDK.
package com.mob.commons;

public class BBSSDK implements MobProduct {
    public static final int SDK_VERSION_CODE = 20400;

    @Override
    public String getProductTag() {
        return "BBSSDK";
    }

    @Override
    public int getSdkver() {
        return SDK_VERSION_CODE;
    }
}
