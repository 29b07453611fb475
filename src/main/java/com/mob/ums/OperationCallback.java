package com.mob.ums;

/** The answer to one user service call, on the main thread. */
public abstract class OperationCallback<T> {
    public void onSuccess(T result) {
    }

    public void onFailed(Throwable t) {
    }

    public void onCancel() {
    }
}
