// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps.model;

/**
 * Builder-style description of a polyline, handed to GoogleMap.addPolyline. The stand-in map
 * draws nothing, so the points, width and colour are not kept.
 */
public final class PolylineOptions {
    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng point) {
        return this;
    }

    /** Width in screen pixels. */
    public PolylineOptions width(float width) {
        return this;
    }

    /** ARGB colour. */
    public PolylineOptions color(int color) {
        return this;
    }
}
