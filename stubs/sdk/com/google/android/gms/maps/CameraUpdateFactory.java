// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Makes CameraUpdate values. */
public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final double TILE_SIZE = 256.0;

    private CameraUpdateFactory() {
    }

    /** Moves the target, keeping zoom, tilt and bearing. */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        requireNonNull(latLng, "latLng");
        return new CameraUpdate(
                current -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing),
                "newLatLng " + latLng);
    }

    /** Moves the target and sets the zoom, keeping tilt and bearing. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        requireNonNull(latLng, "latLng");
        return new CameraUpdate(
                current -> new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing),
                "newLatLngZoom " + latLng + " " + zoom);
    }

    /**
     * Centres the bounds and picks the largest zoom at which they fit a width x height pixel box
     * less padding on each side (web Mercator, 256-pixel tiles). Tilt and bearing become 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
            final int height, final int padding) {
        requireNonNull(bounds, "bounds");
        final float zoom = fitZoom(bounds, width - 2 * padding, height - 2 * padding);
        final LatLng center = bounds.getCenter();
        return new CameraUpdate(current -> new CameraPosition(center, zoom, 0f, 0f),
                "newLatLngBounds " + bounds + " " + width + "x" + height + " padding " + padding);
    }

    private static float fitZoom(LatLngBounds bounds, int availableWidth, int availableHeight) {
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude))
                / (2 * Math.PI);
        double zoomX = zoomFor(Math.max(1, availableWidth), lngFraction);
        double zoomY = zoomFor(Math.max(1, availableHeight), latFraction);
        return clampZoom((float) Math.min(zoomX, zoomY));
    }

    private static double zoomFor(int pixels, double fraction) {
        if (fraction <= 0) return MAX_ZOOM;
        return Math.log(pixels / TILE_SIZE / fraction) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
