// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry here serves: opens a gallery of the
// pictures on the device (GalleryActivity) and hands the picked one to the registered result event.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinalApi {
    static RxBusResultDisposable<ImageRadioResultEvent> radioResultEvent;
    private final Activity activity;

    public static class SelectRXType {
        public static final int TYPE_IMAGE = 801;
        public static final int TYPE_SELECT_IMAGE_RADIO = 1;
    }

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    /** Only single pictures (TYPE_IMAGE, TYPE_SELECT_IMAGE_RADIO) are offered. */
    public RxGalleryFinalApi setType(int type, int selectType) {
        return this;
    }

    public RxGalleryFinalApi setImageRadioResultEvent(RxBusResultDisposable<ImageRadioResultEvent> event) {
        radioResultEvent = event;
        return this;
    }

    public RxGalleryFinalApi open() {
        activity.startActivity(new Intent(activity, GalleryActivity.class));
        return this;
    }
}
