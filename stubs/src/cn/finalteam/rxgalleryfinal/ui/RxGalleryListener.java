// Stand-in for RxGalleryFinal: takes the app's checked-picture listeners; the gallery stand-in hands the picked
// picture to the result event instead.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public void setMultiImageCheckedListener(IMultiImageCheckedListener listener) {
    }

    public void setRadioImageCheckedListener(IRadioImageCheckedListener listener) {
    }
}
