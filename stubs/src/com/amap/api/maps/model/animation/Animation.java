// Stand-in for the AMap map library: a marker animation.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public class Animation {
    Interpolator interpolator;
    long duration;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
