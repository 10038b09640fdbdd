/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK can't be had here): hands on to the
 * platform's LocationManager for one fix, and names its city from the place list (com.baidu.Places).
 * No enabled provider or no permission gives a TypeCriteriaException location.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.Places;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stop();
            // A fix beyond 50 km of every listed place carries a null city, whereas the SDK, asked
            // for addresses, names the city from its own service.
            Places.Place place = Places.nearest(new LatLng(location.getLatitude(), location.getLongitude()));
            // Coordinates pass on in the platform's WGS-84, while the SDK by default answers in
            // GCJ-02; the SDK's cached or offline location types never come out here.
            deliver(new BDLocation(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                    location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getBearing(),
                    place == null ? null : place.city));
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

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Asks every enabled provider, as the platform lets it with a location permission; the first fix wins. */
    public void start() {
        stop();
        boolean asked = false;
        boolean allowed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (allowed && manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, platformListener, Looper.getMainLooper());
                    asked = true;
                }
            }
        } catch (SecurityException e) {
            stop();
            asked = false;
        }
        if (!asked) {
            BDLocation failed = new BDLocation(BDLocation.TypeCriteriaException);
            handler.post(() -> deliver(failed));
        }
    }

    public void stop() {
        manager.removeUpdates(platformListener);
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
    }
}
