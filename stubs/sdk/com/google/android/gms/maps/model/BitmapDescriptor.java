// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps.model;

/**
 * A marker image, made from a drawable resource id or a bitmap. Opaque, as the real class is; the
 * stand-in map draws nothing, so the image is not kept.
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
