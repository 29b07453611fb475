/*
 * Checked base exception that carries only a message, for the BBS library's errors.
 */
package com.mob.bbssdk;

public class BBSException extends Exception {
    public BBSException(String message) {
        super(message);
    }
}
