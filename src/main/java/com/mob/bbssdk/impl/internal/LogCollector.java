/*
 * Gives the log collector that ConsoleLogger registers the "BBSSDK" tag and the SDK version code,
 * matching the tag ConsoleLogger reports for itself.
 */
package com.mob.bbssdk.impl.internal;

import com.mob.commons.BBSSDK;
import com.mob.commons.logcollector.LogsCollector;

class LogCollector extends LogsCollector {
    final BBSSDKLogger.ConsoleLogger owner;

    LogCollector(BBSSDKLogger.ConsoleLogger owner) {
        this.owner = owner;
    }

    @Override
    protected int getSDKVersion() {
        return BBSSDK.SDK_VERSION_CODE;
    }

    @Override
    protected String getSDKTag() {
        return "BBSSDK";
    }
}
