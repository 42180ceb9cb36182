// Stand-in for Google Play services location (play-services-location), used because the real
// library is served only from Google's own Maven repository, which this build cannot reach, and
// needs Google Play services on the device. It hands on to Android's own LocationManager.
package com.google.android.gms.location;

import android.location.Location;

/** Receives location fixes requested through FusedLocationProviderApi. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
