// Stand-in for the com.mob base library's MobSDK, which no registry here serves: keeps the application context
// that the Mob stand-ins work with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
