/*
 * Gives callers the CacheInterface from SharedPrefsCache.getInstance().
 */
package com.mob.bbssdk.impl;

import com.mob.bbssdk.impl.internal.SharedPrefsCache;

public class BBSSDKCache {
    public static CacheInterface getCacheInstance() {
        return SharedPrefsCache.getInstance();
    }
}
