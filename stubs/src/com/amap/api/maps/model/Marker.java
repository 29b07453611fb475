// Stand-in for the AMap map library: a marker at a position, placed by screen pixels through the map's projection.
package com.amap.api.maps.model;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final Projection projection;
    private LatLng position;
    private Animation animation;

    public Marker(Projection projection, LatLng position) {
        this.projection = projection;
        this.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        position = projection.fromScreenLocation(new android.graphics.Point(x, y));
    }

    public LatLng getPosition() {
        return position;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** The stand-in draws nothing, so the hop ends at once where it began. */
    public boolean startAnimation() {
        return animation != null;
    }
}
