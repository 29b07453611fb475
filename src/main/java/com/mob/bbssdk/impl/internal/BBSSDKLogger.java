/*
 * Logs SDK messages through a console logger and splits long plain strings into pieces of at most
 * 900 characters before they reach it. getInstance must run first: it creates the singleton, the
 * ConsoleLogger kept in fallback, and the System.out stream used by debug mode. Plain strings
 * without arguments go to dispatchLine with a LineWriter for their level, while formatted calls go
 * straight to fallback.
 */
package com.mob.bbssdk.impl.internal;

import com.mob.bbssdk.impl.SdkLogger;
import com.mob.tools.log.NLog;
import com.mob.tools.utils.ReflectHelper;

import java.io.PrintStream;

public class BBSSDKLogger implements SdkLogger {
    private static final Integer maxLineLength = 900;
    private static SdkLogger instance = null;
    /**
     * Package-private because the LineWriter classes write each piece through it. It stays null
     * until getInstance runs.
     */
    static SdkLogger fallback = null;
    public static Boolean debugEnabled = false;
    private static PrintStream stdout = null;

    synchronized public static SdkLogger getInstance() {
        if (BBSSDKLogger.instance == null) {
            BBSSDKLogger.instance = new BBSSDKLogger();
            BBSSDKLogger.fallback = new BBSSDKLogger.ConsoleLogger();

            try {
                // System.out is looked up by reflection. If that fails, stdout stays null and d
                // uses its normal path even in debug mode.
                BBSSDKLogger.stdout = (PrintStream) ReflectHelper.getStaticField("System", "out");
            } catch (Throwable ignored) {
            }
        }

        return BBSSDKLogger.instance;
    }

    @Override
    public int v(Object msg, Object... arg) {
        int result;
        if (msg instanceof String && (arg == null || arg != null && arg.length == 0)) {
            result = this.dispatchLine((String)msg, new VerboseLineWriter(this));
        } else {
            result = BBSSDKLogger.fallback.v(msg, arg);
        }

        return result;
    }

    @Override
    public int d(Throwable tr) {
        return BBSSDKLogger.fallback.d(tr);
    }

    @Override
    public int d(Object msg, Object... arg) {
        int result;
        // With debugEnabled set, the message is printed in pieces to System.out and d returns 0.
        // msg must then be a String, or the cast throws.
        if (debugEnabled && BBSSDKLogger.stdout != null) {
            this.printChunks((String)msg, BBSSDKLogger.stdout);
            result = 0;
        } else if (msg instanceof String && (arg == null || arg != null && arg.length == 0)) {
            result = this.dispatchLine((String)msg, new DebugLineWriter(this));
        } else {
            result = BBSSDKLogger.fallback.d(msg, arg);
        }

        return result;
    }

    @Override
    public int w(Object msg, Object... arg) {
        int result;
        if (msg instanceof String && (arg == null || arg != null && arg.length == 0)) {
            result = this.dispatchLine((String)msg, new WarnLineWriter(this));
        } else {
            result = BBSSDKLogger.fallback.w(msg, arg);
        }

        return result;
    }

    private int dispatchLine(String msg, BBSSDKLogger.LineWriter lineWriter) {
        int result;
        // Messages of 900 characters or more are written as pieces and report 0 instead of the
        // writer's result.
        if (msg.length() >= maxLineLength) {
            this.writeChunks(msg, lineWriter);
            result = 0;
        } else {
            result = lineWriter.write(msg);
        }

        return result;
    }

    private void writeChunks(String msg, BBSSDKLogger.LineWriter lineWriter) {
        // Example: 1900 characters gives chunks 2 and the pieces [0,900), [900,1800) and
        // [1800,1900). At exactly 1800 characters the last piece is empty.
        int chunks = msg.length() / maxLineLength;

        for(int i = 0; i <= chunks; ++i) {
            int fromIndex = i * maxLineLength;
            int toIndex = (i + 1) * maxLineLength;
            if (toIndex > msg.length()) {
                toIndex = msg.length();
            }

            lineWriter.write(msg.substring(fromIndex, toIndex));
        }

    }

    /**
     * Uses the same chunking as writeChunks but prints straight to the given stream.
     */
    private void printChunks(String msg, PrintStream oStream) {
        int chunks = msg.length() / maxLineLength;

        for(int i = 0; i <= chunks; ++i) {
            int fromIndex = i * maxLineLength;
            int toIndex = (i + 1) * maxLineLength;
            if (toIndex > msg.length()) {
                toIndex = msg.length();
            }

            oStream.println(msg.substring(fromIndex, toIndex));
        }

    }

    static class ConsoleLogger extends NLog implements SdkLogger {
        private ConsoleLogger() {
            this.setCollector("BBSSDK", new LogCollector(this));
        }

        @Override
        protected String getSDKTag() {
            return "BBSSDK";
        }
    }

    interface LineWriter {
        int write(String message);
    }
}
