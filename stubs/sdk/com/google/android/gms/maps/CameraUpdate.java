// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera change made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera. */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    private final Change change;
    private final String description;

    CameraUpdate(Change change, String description) {
        this.change = change;
        this.description = description;
    }

    CameraPosition applyTo(CameraPosition current) {
        return change.apply(current);
    }

    @Override
    public String toString() {
        return "CameraUpdate{" + description + "}";
    }
}
