// Stand-in for Google Play services location (play-services-location), used because the real
// library is served only from Google's own Maven repository, which this build cannot reach, and
// needs Google Play services on the device. It hands on to Android's own LocationManager.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The fused location provider, reached as LocationServices.FusedLocationApi. The client must be
 * connected. The real request/remove methods return a PendingResult, which the app does not
 * read; here they return nothing.
 */
public interface FusedLocationProviderApi {
    /** The newest last known fix of the GPS and network providers, or null (also without permission). */
    Location getLastLocation(GoogleApiClient client);

    /**
     * Requests fixes from the GPS provider (the network provider where there is no GPS) at the
     * request's interval, delivered on the main looper. A listener already registered is
     * re-registered with the new request. Throws SecurityException without location permission.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
