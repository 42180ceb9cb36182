// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image: either a drawable resource id or a bitmap. The getters are stand-in only, for
 * tests; the real class is opaque.
 */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Stand-in only: the resource id given to fromResource, or 0. */
    public int getResourceIdForTest() {
        return resourceId;
    }

    /** Stand-in only: the bitmap given to fromBitmap, or null. */
    public Bitmap getBitmapForTest() {
        return bitmap;
    }
}
