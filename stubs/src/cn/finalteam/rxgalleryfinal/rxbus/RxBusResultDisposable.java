// Stand-in for RxGalleryFinal: the app's receiver of a gallery result.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {

    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "result event failed", e);
        }
    }

    protected abstract void onEvent(T t) throws Exception;
}
