package com.mob.ums;

/** The session has ended on the server: the user must sign in again. */
public class ShouldReloginException extends Exception {
    public ShouldReloginException(String message) {
        super(message);
    }
}
