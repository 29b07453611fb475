package com.mob.bbssdk.impl.internal;

/**
 * Sends each message piece from BBSSDKLogger to the fallback logger at verbose level, with no
 * format arguments.
 */
class VerboseLineWriter implements BBSSDKLogger.LineWriter {
    final BBSSDKLogger owner;

    VerboseLineWriter(BBSSDKLogger owner) {
        this.owner = owner;
    }

    @Override
    public int write(String line) {
        return BBSSDKLogger.fallback.v(line, new Object[0]);
    }
}
