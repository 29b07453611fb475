/*
 * Logging calls that each return an int; d also takes a Throwable.
 */
package com.mob.bbssdk.impl;

public interface SdkLogger {
    int v(Object msg, Object... args);

    int d(Throwable t);

    int d(Object msg, Object... args);

    int w(Object msg, Object... args);
}
