// Stand-in for the Mob base library (MobTools): an SDK's logger over the Android log, tagged by the SDK.
package com.mob.tools.log;

import android.util.Log;

import com.mob.commons.logcollector.LogsCollector;

public abstract class NLog {
    private static final java.util.Map<String, NLog> LOGGERS = new java.util.concurrent.ConcurrentHashMap<>();

    protected abstract String getSDKTag();

    /** Makes this the SDK's logger; the stand-in uploads no logs, so the collector is not kept. */
    public void setCollector(String sdkTag, LogsCollector collector) {
        LOGGERS.put(sdkTag, this);
    }

    /** The logger an SDK made for itself. */
    public static NLog getInstanceForSDK(String sdkTag, boolean createIfMissing) {
        return LOGGERS.get(sdkTag);
    }

    private static String text(Object msg, Object... args) {
        String text = String.valueOf(msg);
        return args == null || args.length == 0 ? text : String.format(text, args);
    }

    public int v(Object msg, Object... args) {
        return Log.v(getSDKTag(), text(msg, args));
    }

    public int d(Object msg, Object... args) {
        return Log.d(getSDKTag(), text(msg, args));
    }

    public int d(Throwable t) {
        return Log.d(getSDKTag(), Log.getStackTraceString(t));
    }

    public int w(Object msg, Object... args) {
        return Log.w(getSDKTag(), text(msg, args));
    }
}
