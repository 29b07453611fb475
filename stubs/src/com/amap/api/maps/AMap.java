// Stand-in for the AMap map library, a native map renderer and location service that cannot run here: the map's
// camera, projection and markers are kept without drawing anything, and the device position comes from Android's
// LocationManager, handed on with the extra "errorCode" (0 fix, 12 no permission, 6 no location provider).
package com.amap.api.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10);
    private OnMyLocationChangeListener locationListener;
    private OnCameraChangeListener cameraListener;
    private LocationManager locationManager;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location, 0);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera; the change is reported later, on the main thread, as the renderer does. */
    public void moveCamera(CameraUpdate update) {
        // Only stores the position, with no drawing or animation, where AMap redraws the map for
        // the new camera.
        camera = update.position;
        final CameraPosition moved = camera;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        // Ignores the options and puts the marker at the current camera target, unlike AMap, which
        // places and draws it at the position given in the options.
        return new Marker(projection, camera.target);
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    /**
     * The style is ignored, where AMap uses it to draw the device-position marker.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        locationListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** Starts following the device position: the last known fix at once, then each new one. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        stopLocation();
        if (!enabled) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new Location("none"), 12);
            return;
        }
        // The position comes from Android's GPS or network provider, unlike AMap, which uses its
        // own location service. So only the three error codes set in this method ever reach the
        // listener.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            deliver(new Location("none"), 6);
            return;
        }
        locationManager = manager;
        manager.requestLocationUpdates(provider, 2000, 10, updates, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            deliver(last, 0);
        }
    }

    void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
            locationManager = null;
        }
    }

    /** Hands a fix on later, on the main thread, as the location service does. */
    private void deliver(Location location, int errorCode) {
        final Location fix = new Location(location);
        Bundle extras = new Bundle();
        extras.putInt("errorCode", errorCode);
        fix.setExtras(extras);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (locationListener != null) {
                    locationListener.onMyLocationChange(fix);
                }
            }
        });
    }
}
