package com.mob.bbssdk.impl.internal;

/**
 * Sends each message piece from BBSSDKLogger to the fallback logger at warning level, with no
 * format arguments.
 */
class WarnLineWriter implements BBSSDKLogger.LineWriter {
    final BBSSDKLogger owner;

    WarnLineWriter(BBSSDKLogger owner) {
        this.owner = owner;
    }

    @Override
    public int write(String line) {
        return BBSSDKLogger.fallback.w(line, new Object[0]);
    }
}
