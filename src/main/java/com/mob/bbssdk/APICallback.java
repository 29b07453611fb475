/*
 * Receives one request's result, or its error code and cause.
 */
package com.mob.bbssdk;

public interface APICallback<T> {
    void onSuccess(API api, int action, T result);

    void onError(API api, int action, int errorCode, Throwable details);
}
