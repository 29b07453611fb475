// Stand-in for the Mob base library (MobTools): hands a message to a callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    private static Handler handler(final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return handler(callback).sendMessage(Message.obtain(msg));
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        return handler(callback).sendEmptyMessage(what);
    }

    public static boolean sendEmptyMessageDelayed(int what, long delayMillis, Handler.Callback callback) {
        return handler(callback).sendEmptyMessageDelayed(what, delayMillis);
    }
}
