// Stand-in for ShareSDK (cn.sharesdk), a sign-in service that is not rebuilt here: a plain platform whose showUser
// signs in at once as this device's user of that platform and reports the user record through onComplete.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private static final String DEVICE_USER = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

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

    public void showUser(String account) {
        db.data.clear();
        if ("QQ".equals(name)) {
            db.data.put("userID", "qq" + DEVICE_USER);
            db.data.put("nickname", "QQ用户");
        } else {
            db.data.put("openid", "wx" + DEVICE_USER);
            db.data.put("unionid", "wxu" + DEVICE_USER);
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
