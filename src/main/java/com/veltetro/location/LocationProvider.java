/*
 * Tracks the device position through the network and GPS providers and keeps the newest fix in
 * static state shared by every instance. The constructor stores the application context
 * statically. startUpdates registers one listener on each enabled provider and passes each fix to
 * lastLocation, the event bus and the caller's callback; stopUpdates unregisters it.
 * getLastLocation is static and returns null until some instance has been constructed. Until a fix
 * arrives, it falls back to the providers' last known locations.
 */
package com.veltetro.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.eventbus.event.LocationEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the network and GPS providers of Android's LocationManager. Each location received
 * is kept as the last location, posted as a LocationEvent and handed to the callback.
 */
public class LocationProvider {
    /**
     * Minimum interval (60000 ms) and distance (100 m) between updates, passed to
     * requestLocationUpdates.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 100;

    private static Context appContext;
    private static CommonLocation lastLocation;

    private final LocationManager locationManager;
    private LocationListener listener;

    public LocationProvider(Context context) {
        // Prefers the application context, so the static field does not keep an activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Replaces any running listener. Without an enabled provider, or without the permission, the
     * callback gets onLocationError and nothing is registered.
     */
    public void startUpdates(final LocationCallback callback) {
        // Removing the old listener first keeps a single registration per instance.
        stopUpdates();
        List<String> providers = enabledProviders(locationManager);
        if (providers.isEmpty()) {
            callback.onLocationError("no location provider enabled");
            return;
        }

        // One listener serves both providers, so fixes from network and GPS interleave and each
        // overwrites lastLocation.
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                CommonLocation loc = new CommonLocation(location, CommonLocation.TYPE_FIX);
                lastLocation = loc;
                FCApplication.getEventBus().post(new LocationEvent(loc));
                callback.onLocationChanged(loc);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                callback.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onProviderDisabled(provider);
            }
        };

        try {
            for (String provider : providers) {
                // The main looper makes every listener call, and so every callback, run on the
                // main thread.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Unregisters any providers that were registered before the exception.
            stopUpdates();
            callback.onLocationError(e.getMessage());
        }
    }

    public void stopUpdates() {
        if (listener != null) {
            try {
                locationManager.removeUpdates(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when removeUpdates failed, so a later stop does nothing.
            listener = null;
        }
    }

    /**
     * The last location received, else the newest last known location of the enabled providers,
     * else null (also when the permission is missing).
     */
    public static CommonLocation getLastLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        if (appContext == null) {
            return null;
        }
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : enabledProviders(manager)) {
                Location loc = manager.getLastKnownLocation(provider);
                // Keeps the newest by fix time: a GPS fix at time 1000 and a network fix at 2000
                // give the network one.
                if (loc != null && (newest == null || loc.getTime() > newest.getTime())) {
                    newest = loc;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        // The result is not cached in lastLocation, so each call reads the providers again.
        return newest != null ? new CommonLocation(newest, CommonLocation.TYPE_LAST_KNOWN) : null;
    }

    private static List<String> enabledProviders(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        if (manager == null) {
            return providers;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            // Checking getAllProviders first skips providers the device lacks. Network is checked
            // before GPS.
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }
}
