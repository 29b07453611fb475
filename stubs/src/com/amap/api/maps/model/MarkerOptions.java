// Stand-in for the AMap map library: how a new marker looks (no map is drawn here).
package com.amap.api.maps.model;

public class MarkerOptions {
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
