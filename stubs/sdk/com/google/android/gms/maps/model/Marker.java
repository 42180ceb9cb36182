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

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private static int nextId = 0;

    private final String id;
    private final Host host;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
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
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        this.icon = iconDescriptor;
    }

    /** Stand-in only: the icon last given to the marker, null for the default one. */
    public BitmapDescriptor getIconForTest() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Takes the marker off its map; later calls do nothing. */
    public void remove() {
        if (removed) return;
        removed = true;
        host.removeMarker(this);
    }

    /** Stand-in only: true once remove() ran or the map was cleared. */
    public boolean isRemovedForTest() {
        return removed;
    }

    /** Stand-in internal: the map's clear() marks its markers removed through this. */
    public void markRemoved() {
        removed = true;
    }

    public void showInfoWindow() {
        if (removed) return;
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return !removed && host.isInfoWindowShown(this);
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", title=" + title + ", tag=" + tag + "}";
    }
}
