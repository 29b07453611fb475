// Stand-in for the AMap search library's geocoder, whose servers cannot be reached here: the address of a position
// is that of the nearest place in the place data, and its places are those within the query's radius, nearest first.
// Code 1000 is success; 1901 means no known place is near.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Places.answer(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> near = new ArrayList<>();
                PoiItem nearest = null;
                for (PoiItem place : Places.all()) {
                    double d = Places.distance(query.point, place.getLatLonPoint());
                    if (nearest == null || d < Places.distance(query.point, nearest.getLatLonPoint())) {
                        nearest = place;
                    }
                    if (d <= query.radius) {
                        near.add(place);
                    }
                }
                near.sort(Comparator.comparingDouble((PoiItem p) -> Places.distance(query.point, p.getLatLonPoint())));
                if (near.isEmpty()) {
                    listener.onRegeocodeSearched(null, 1901);
                    return;
                }
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(nearest.getProvinceName(),
                        nearest.getCityName(), nearest.getAdName(), nearest.getSnippet(), near)), 1000);
            }
        });
    }
}
