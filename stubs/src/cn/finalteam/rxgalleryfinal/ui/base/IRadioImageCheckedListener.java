// Stand-in for RxGalleryFinal: a listener for a picture picked in single-select mode.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);

    boolean isActivityFinish();
}
