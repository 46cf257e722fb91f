package com.vallemex.oilproject.util.Location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One-shot device location over the platform LocationManager. startSingleLocate() reports the
 * freshest last-known fix of the GPS or network provider at once; with none it asks an enabled
 * provider for a single update. The fix is reverse geocoded by the platform Geocoder for its city
 * and province. The result, or the failure, goes to the OnLocationGetListener.
 */
public class LocationTask implements LocationListener {

    private static LocationTask instance;

    private final Context context;
    private final LocationManager locationManager;
    private OnLocationGetListener listener;
    private boolean waiting;

    private LocationTask(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = app;
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationTask getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTask(context);
        }
        return instance;
    }

    public void setOnLocationGetListener(OnLocationGetListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startSingleLocate() {
        if (locationManager == null) {
            fail();
            return;
        }
        try {
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                deliver(best);
                return;
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    waiting = true;
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                    return;
                }
            }
            fail();
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission, or the provider does not exist on this device.
            fail();
        }
    }

    private void deliver(Location location) {
        waiting = false;
        PositionEntity position = new PositionEntity();
        position.latitude = location.getLatitude();
        position.longitude = location.getLongitude();
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(position.latitude, position.longitude, 1);
            if (found != null && !found.isEmpty()) {
                position.address = found.get(0).getAddressLine(0);
                position.city = found.get(0).getLocality();
                position.province = found.get(0).getAdminArea();
            }
        } catch (IOException | IllegalArgumentException e) {
            // No geocoder service or no answer: the position keeps its coordinates only.
        }
        if (listener != null) listener.onLocationGet(position);
    }

    private void fail() {
        waiting = false;
        if (listener != null) listener.OnLcationFailed();
    }

    /**
     * Cancels a pending update and forgets the listener and this instance.
     */
    public void onDestroy() {
        if (waiting && locationManager != null) {
            locationManager.removeUpdates(this);
        }
        waiting = false;
        listener = null;
        synchronized (LocationTask.class) {
            if (instance == this) instance = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) deliver(location);
        else fail();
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
}
