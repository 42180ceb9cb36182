// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps.model;

/** Builder-style description of a marker, handed to GoogleMap.addMarker. */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latlng) {
        if (latlng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latlng;
        return this;
    }

    /** A null icon means the default marker. The stand-in map draws nothing, so it is not kept. */
    public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
