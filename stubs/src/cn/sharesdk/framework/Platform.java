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


    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return !db.data.isEmpty();
    }

    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    /**
     * The flag is ignored, where ShareSDK uses it to switch sign-in through the platform's own app
     * on or off.
     */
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

    /** The platform user's picture: a small solid square, written once to the app's cache. */
    private String icon(String deviceUser) {
        java.io.File file = new java.io.File(MobSDK.getContext().getCacheDir(), "sharesdk_" + name + ".png");
        if (!file.exists()) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
                picture.eraseColor("QQ".equals(name) ? 0xFF2196F3 : 0xFF4CAF50);
                picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                return "";
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Signs in at once with an id made on this device and a fixed nickname, with no network call.
     * ShareSDK instead authorizes through the platform and fetches the real user record. onError
     * and onCancel are never called here.
     */
    public void showUser(String account) {
        String deviceUser = deviceUser();
        db.data.clear();
        db.data.put("token", "tk" + name + deviceUser);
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
        db.data.put("userID", db.data.containsKey("userID") ? db.data.get("userID") : db.data.get("openid"));
        db.data.put("gender", "0");
        db.data.put("icon", icon(deviceUser));
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(db.data));
        }
    }
}
