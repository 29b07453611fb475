// Stand-in for the Mob base library (MobTools): a background thread with a looper.
package com.mob.tools;

import android.os.HandlerThread;

public class MobHandlerThread extends HandlerThread {
    public MobHandlerThread() {
        super("MobHandlerThread");
    }
}
