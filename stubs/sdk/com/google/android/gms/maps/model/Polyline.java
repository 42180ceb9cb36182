// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps.model;

/** A polyline on a GoogleMap, made only by GoogleMap.addPolyline. */
public final class Polyline {
    /** Stand-in internal: called by GoogleMap.addPolyline. */
    public Polyline() {
    }
}
