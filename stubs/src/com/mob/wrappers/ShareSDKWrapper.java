// Stand-in for the Mob wrappers library: ShareSDK's calls for the Mob SDKs, over the app's ShareSDK (stand-in).
package com.mob.wrappers;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class ShareSDKWrapper {

    public static class CallbackWrapper {
        public void onComplete(String platform, int action, HashMap<String, Object> res) {
        }

        public void onError(String platform, int action, Throwable t) {
        }

        public void onCancel(String platform, int action) {
        }
    }

    public static String[] getPlatformList() {
        Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        return names;
    }

    public static void logout(String platform) {
        ShareSDK.getPlatform(platform).removeAccount(true);
    }

    public static void login(final String platform, final CallbackWrapper callback) {
        Platform p = ShareSDK.getPlatform(platform);
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                callback.onComplete(platform.getName(), action, res);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                callback.onError(platform.getName(), action, t);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onCancel(platform.getName(), action);
            }
        });
        p.showUser(null);
    }

    public static String getDbData(String platform) {
        return ShareSDK.getPlatform(platform).getDb().exportData();
    }
}
