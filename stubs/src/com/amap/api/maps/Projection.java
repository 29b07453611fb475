// Stand-in for the AMap map library: screen pixels to positions and back, Web Mercator style around the camera
// target at the map view's centre (256 px tiles, scale 2^zoom).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private double scale() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng position) {
        LatLng center = map.getCameraPosition().target;
        double dx = (position.longitude - center.longitude) / 360 * scale();
        double dy = (y(position.latitude) - y(center.latitude)) * scale();
        return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng center = map.getCameraPosition().target;
        double longitude = center.longitude + (point.x - map.width() / 2.0) / scale() * 360;
        double y = y(center.latitude) + (point.y - map.height() / 2.0) / scale();
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }
}
