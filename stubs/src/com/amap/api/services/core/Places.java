// Stand-in for the AMap search library's place data: the places in the data file amap/places.json (stubs/resources),
// with distances in metres; the search and geocode stand-ins compute their answers from it.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Places {
    private static List<PoiItem> all;

    public static synchronized List<PoiItem> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("/amap/places.json")) {
                JSONArray places = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < places.length(); i++) {
                    JSONObject p = places.getJSONObject(i);
                    all.add(new PoiItem(p.getString("title"), p.getString("snippet"),
                            new LatLonPoint(p.getDouble("lat"), p.getDouble("lng")), p.getString("province"),
                            p.getString("city"), p.getString("district")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("amap/places.json", e);
            }
        }
        return all;
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Answers later on the main thread, as the service does. */
    public static void answer(Runnable search) {
        new Handler(Looper.getMainLooper()).post(search);
    }
}
