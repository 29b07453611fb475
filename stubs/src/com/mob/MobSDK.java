// Stand-in for the com.mob base library's MobSDK, which no registry here serves: keeps the application context
// that the Mob stand-ins work with, and the app's signed-in user as the Mob SDKs last reported it.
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

    public static void setUser(String id, String nickname, String avatar, java.util.HashMap<String, Object> extra) {
        context.getSharedPreferences("mobsdk_user", Context.MODE_PRIVATE).edit().putString("id", id)
                .putString("nickname", nickname).putString("avatar", avatar).putString("extra", String.valueOf(extra)).apply();
    }
}
