// Stand-in for the Mob commons library: names the SDK whose logs an NLog writes.
package com.mob.commons.logcollector;

public abstract class LogsCollector {

    protected abstract int getSDKVersion();

    protected abstract String getSDKTag();
}
