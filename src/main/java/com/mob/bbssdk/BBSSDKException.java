/*
 * A narrower subtype that carries only a message, so callers can catch these library errors on
 * their own.
 */
package com.mob.bbssdk;

public class BBSSDKException extends BBSException {
    public BBSSDKException(String message) {
        super(message);
    }
}
