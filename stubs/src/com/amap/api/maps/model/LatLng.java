// Stand-in for the AMap map library (com.amap.api.maps), a native map renderer that cannot run here: a position.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
