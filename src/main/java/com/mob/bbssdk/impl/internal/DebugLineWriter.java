/*
 * Sends each message piece from BBSSDKLogger to the fallback logger at debug level, with no format
 * arguments.
 */
package com.mob.bbssdk.impl.internal;

class DebugLineWriter implements BBSSDKLogger.LineWriter {
    final BBSSDKLogger owner;

    DebugLineWriter(BBSSDKLogger owner) {
        this.owner = owner;
    }

    @Override
    public int write(String line) {
        return BBSSDKLogger.fallback.d(line, new Object[0]);
    }
}
