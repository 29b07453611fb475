/*
 * The success and failure callbacks that BaseRequest answers on the main thread.
 */
package com.mob.bbssdk.impl;

import com.mob.bbssdk.API;

public interface RequestCallback<T> {
    void onSuccess(API api, int action, T result);

    void onFailure(API api, int action, int status, Throwable t);
}
