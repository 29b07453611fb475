// Stand-in for ShareSDK (cn.sharesdk), a sign-in service that is not rebuilt here: hands out one platform per name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The sign-in platforms this stand-in offers. */
    public static Platform[] getPlatformList() {
        return new Platform[]{getPlatform("Wechat"), getPlatform("QQ")};
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
