// Stand-in for Google Play services location and client API (play-services-location /
// play-services-base), used because the real libraries are served only from Google's own Maven
// repository, which this build cannot reach, and need Google Play services on the device. It hands
// on to Android's own LocationManager.
package com.google.android.gms.common;

/**
 * The outcome of a failed GoogleApiClient connection attempt. The stand-in never makes one, as
 * its connect() always succeeds.
 */
public final class ConnectionResult {
    private ConnectionResult() {
    }
}
