package com.veltetro.flashchat.components.eventbus.event;

import com.veltetro.location.CommonLocation;

/**
 * Posted by LocationProvider for every location it receives; locType is CommonLocation's (0 a
 * live fix, 1 a last known one).
 */
public class LocationEvent {
    private final double latitude;
    private final double longitude;
    private final int locType;

    public LocationEvent(CommonLocation location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.locType = location.getLocType();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }
}
