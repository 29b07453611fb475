// Stand-in for the Mob base library (MobTools): reads the answer of a connection.
package com.mob.tools.network;

public interface HttpResponseCallback {
    void onResponse(HttpConnection connection) throws Throwable;
}
