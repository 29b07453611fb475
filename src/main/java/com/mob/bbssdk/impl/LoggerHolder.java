/*
 * Static access to the SdkLogger from BBSSDKLogger.getInstance().
 */
package com.mob.bbssdk.impl;

import com.mob.bbssdk.impl.internal.BBSSDKLogger;

public class LoggerHolder {
    public static SdkLogger getLogger() {
        return BBSSDKLogger.getInstance();
    }
}
