// Stand-in for the Google Maps SDK for Android (play-services-maps), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and needs Google
// Play services on the device.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An in-memory map: it draws nothing, but keeps its markers, info window adapter and camera
 * position. A camera update that changes the position fires the camera-move and then the
 * camera-idle listener, posted on the main looper (as the real map reports camera changes
 * asynchronously); an update that leaves the position as it was fires nothing.
 */
public final class GoogleMap {
    /** Builds the info window of a marker; getInfoWindow first, getInfoContents if it gave null. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private static final CameraPosition DEFAULT_CAMERA = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = DEFAULT_CAMERA;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            openInfoWindow(marker);
        }
    };

    GoogleMap() {
    }

    // --- camera ---

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    /** The stand-in does not animate: the camera jumps, as with moveCamera. */
    public void animateCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    private void applyCameraUpdate(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        CameraPosition next = update.applyTo(cameraPosition);
        if (next.equals(cameraPosition)) {
            return;
        }
        cameraPosition = next;
        mainHandler.post(() -> {
            OnCameraMoveListener move = onCameraMoveListener;
            if (move != null) {
                move.onCameraMove();
            }
            OnCameraIdleListener idle = onCameraIdleListener;
            if (idle != null) {
                idle.onCameraIdle();
            }
        });
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    // --- settings ---

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Left, top, right and bottom padding in pixels; nothing is drawn, so it is not kept. */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    /** A null adapter restores the default info window. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // --- shapes ---

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        return marker;
    }

    /** Nothing is drawn, so the polyline is not kept. */
    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    /** Removes every marker. */
    public void clear() {
        for (Marker marker : markers) {
            marker.markRemoved();
        }
        markers.clear();
    }

    /** Has the adapter, if there is one, build the window; nothing is drawn, so it is not kept. */
    private void openInfoWindow(Marker marker) {
        InfoWindowAdapter adapter = infoWindowAdapter;
        if (adapter != null && adapter.getInfoWindow(marker) == null) {
            adapter.getInfoContents(marker);
        }
    }

    // --- stand-in only, for tests ---

    /** Stand-in only: the markers now on the map, oldest first. */
    public List<Marker> getMarkersForTest() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }
}
