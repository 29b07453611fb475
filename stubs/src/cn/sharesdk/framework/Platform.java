// Stand-in for ShareSDK (cn.sharesdk), a sign-in service that is not rebuilt here: a plain platform whose showUser
// signs in at once as this install's user of that platform (an id made once and kept in the app's preferences) and
// reports the user record through onComplete.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }


    public boolean isAuthValid() {
        return !db.data.isEmpty();
    }

    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    private static String deviceUser() {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        String user = prefs.getString("device_user", null);
        if (user == null) {
            user = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("device_user", user).apply();
        }
        return user;
    }

    public void showUser(String account) {
        String deviceUser = deviceUser();
        db.data.clear();
        if ("QQ".equals(name)) {
            db.data.put("userID", "qq" + deviceUser);
            db.data.put("nickname", "QQ用户");
        } else {
            db.data.put("openid", "wx" + deviceUser);
            db.data.put("unionid", "wxu" + deviceUser);
            db.data.put("nickname", "微信用户");
            db.data.put("province", "");
            db.data.put("country", "CN");
            db.data.put("city", "");
        }
        db.data.put("gender", "0");
        db.data.put("icon", "");
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(db.data));
        }
    }
}
