// Stand-in for the Mob jimu library: the callback of one remote call; a result or an error is handed to the
// subclass's onResultOk or onResultError.
package com.mob.jimu.biz;

public class BizCallback {

    public void deliverResult(Object result) {
        onResultOk(result);
    }

    protected void deliverError(Throwable t) {
        onResultError(t);
    }

    protected void onResultOk(Object result) {
    }

    protected void onResultError(Throwable t) {
    }
}
