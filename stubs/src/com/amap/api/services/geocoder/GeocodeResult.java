// Stand-in for the AMap search library: the result of an address to position search (never asked for here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
