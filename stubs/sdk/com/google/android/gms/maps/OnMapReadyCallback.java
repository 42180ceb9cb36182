// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps;

/** Receives the GoogleMap of a SupportMapFragment once it is ready, on the main thread. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
