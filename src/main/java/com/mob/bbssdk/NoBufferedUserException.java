package com.mob.bbssdk;

/** No user is signed in on this device. */
public class NoBufferedUserException extends BBSSDKException {
    public NoBufferedUserException() {
        super("no user is signed in");
    }
}
