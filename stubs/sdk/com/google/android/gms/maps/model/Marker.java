// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap. It is made only by GoogleMap.addMarker; remove() takes it off that map
 * and showInfoWindow() asks the map to build its info window.
 */
public final class Marker {
    /** Stand-in internal: the map that owns the marker. Not part of the real API. */
    public interface Host {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private static int nextId = 0;

    private final String id;
    private final Host host;
    private LatLng position;
    private Object tag;
    private boolean removed;

    /** Stand-in internal: called by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, Host host) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Position is required in MarkerOptions.");
        }
        synchronized (Marker.class) {
            this.id = "m" + nextId++;
        }
        this.host = host;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off its map; later calls do nothing. */
    public void remove() {
        if (removed) return;
        removed = true;
        host.removeMarker(this);
    }

    /** Stand-in internal: the map's clear() marks its markers removed through this. */
    public void markRemoved() {
        removed = true;
    }

    public void showInfoWindow() {
        if (removed) return;
        host.showInfoWindow(this);
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", tag=" + tag + "}";
    }
}
