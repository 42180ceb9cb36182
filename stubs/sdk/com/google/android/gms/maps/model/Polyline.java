// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polyline on a GoogleMap, made only by GoogleMap.addPolyline. */
public final class Polyline {
    /** Stand-in internal: the map that owns the polyline. Not part of the real API. */
    public interface Host {
        void removePolyline(Polyline polyline);
    }

    private static int nextId = 0;

    private final String id;
    private final Host host;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean removed;

    /** Stand-in internal: called by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options, Host host) {
        synchronized (Polyline.class) {
            this.id = "pl" + nextId++;
        }
        this.host = host;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        host.removePolyline(this);
    }

    /** Stand-in internal: the map's clear() marks its polylines removed through this. */
    public void markRemoved() {
        removed = true;
    }
}
