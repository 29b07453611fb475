package com.mob.bbssdk.impl;

import java.util.Map;

/**
 * The forum app key and secret that the request codec needs. They come from the plain /v2/settings reply
 * ({"status":200,"res":{"appkey":..,"appsecret":..}}) and are kept in the SDK cache for when the server is out of reach.
 */
public class ForumKeySecretManager {
    private static String forumKey;
    private static String forumSecret;

    public static String getForumKey() {
        return forumKey;
    }

    public static String getForumSecret() {
        return forumSecret;
    }

    @SuppressWarnings("unchecked")
    public static void parseFromNet(Map<String, Object> settings) {
        Map<String, Object> res = (Map<String, Object>) settings.get("res");
        forumKey = (String) res.get("appkey");
        forumSecret = (String) res.get("appsecret");
        BBSSDKCache.getCacheInstance().setForumRealKey(forumKey);
        BBSSDKCache.getCacheInstance().setForumRealSecret(forumSecret);
    }

    public static void loadFromCache() {
        forumKey = BBSSDKCache.getCacheInstance().getForumRealKey();
        forumSecret = BBSSDKCache.getCacheInstance().getForumRealSecret();
    }
}
