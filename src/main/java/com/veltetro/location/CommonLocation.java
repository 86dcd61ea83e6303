package com.veltetro.location;

import android.location.Location;

/**
 * A position taken from Android's LocationManager. locType is TYPE_FIX for a location delivered
 * by a provider update and TYPE_LAST_KNOWN for one read from a provider's last known location.
 */
public class CommonLocation {
    public static final int TYPE_FIX = 0;
    public static final int TYPE_LAST_KNOWN = 1;

    private final double latitude;
    private final double longitude;
    private final long time;
    private final int locType;

    public CommonLocation(Location location, int locType) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.time = location.getTime();
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }
}
