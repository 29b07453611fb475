// Stand-in for the Mob commons library: a device id made once for this install and kept in its preferences.
package com.mob.commons.authorize;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;
import com.mob.commons.MobProduct;

import java.util.UUID;

public class DeviceAuthorizer {

    public static synchronized String authorize(MobProduct product) {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("mob_commons", Context.MODE_PRIVATE);
        String duid = prefs.getString("duid", null);
        if (duid == null) {
            duid = UUID.randomUUID().toString();
            prefs.edit().putString("duid", duid).apply();
        }
        return duid;
    }
}
