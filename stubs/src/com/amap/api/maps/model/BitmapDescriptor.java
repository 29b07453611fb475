// Stand-in for the AMap map library: a marker picture.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
