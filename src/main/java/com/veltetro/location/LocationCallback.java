package com.veltetro.location;

import android.os.Bundle;

/**
 * Receives what LocationProvider.startUpdates listens for, on the main thread.
 */
public interface LocationCallback {

    void onLocationChanged(CommonLocation location);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);

    /**
     * No provider is enabled, or the location permission is missing.
     */
    void onLocationError(String err);
}
