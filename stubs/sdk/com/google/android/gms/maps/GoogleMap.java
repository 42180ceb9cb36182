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
 * An in-memory map: it draws nothing, but keeps its markers, polylines, padding, info window
 * adapter and camera position. A camera update that changes the position fires the camera-move
 * and then the camera-idle listener, posted on the main looper (as the real map reports camera
 * changes asynchronously); an update that leaves the position as it was fires nothing.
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
    private final List<Polyline> polylines = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition cameraPosition = DEFAULT_CAMERA;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private Marker infoWindowMarker;
    private View infoWindowView;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
            if (infoWindowMarker == marker) {
                closeInfoWindow();
            }
        }

        @Override
        public void showInfoWindow(Marker marker) {
            openInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                closeInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    };

    private final Polyline.Host polylineHost = polylines::remove;

    GoogleMap() {
    }

    /** Stand-in only: a map with no fragment behind it, for unit tests. */
    public static GoogleMap newInstanceForTest() {
        return new GoogleMap();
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

    /** Left, top, right and bottom padding in pixels. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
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

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylineHost);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline and closes the info window. */
    public void clear() {
        for (Marker marker : markers) {
            marker.markRemoved();
        }
        for (Polyline polyline : polylines) {
            polyline.markRemoved();
        }
        markers.clear();
        polylines.clear();
        closeInfoWindow();
    }

    private void openInfoWindow(Marker marker) {
        View view = null;
        InfoWindowAdapter adapter = infoWindowAdapter;
        if (adapter != null) {
            view = adapter.getInfoWindow(marker);
            if (view == null) {
                view = adapter.getInfoContents(marker);
            }
        } else if (marker.getTitle() == null) {
            // The default window needs a title; without one nothing is shown.
            return;
        }
        infoWindowMarker = marker;
        infoWindowView = view;
    }

    private void closeInfoWindow() {
        infoWindowMarker = null;
        infoWindowView = null;
    }

    // --- stand-in only, for tests ---

    /** Stand-in only: the markers now on the map, oldest first. */
    public List<Marker> getMarkersForTest() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in only: the polylines now on the map, oldest first. */
    public List<Polyline> getPolylinesForTest() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** Stand-in only: {left, top, right, bottom} as last given to setPadding. */
    public int[] getPaddingForTest() {
        return padding.clone();
    }

    /** Stand-in only: the adapter last given to setInfoWindowAdapter. */
    public InfoWindowAdapter getInfoWindowAdapterForTest() {
        return infoWindowAdapter;
    }

    /** Stand-in only: the marker whose info window is open, or null. */
    public Marker getInfoWindowMarkerForTest() {
        return infoWindowMarker;
    }

    /**
     * Stand-in only: the view the adapter built for the open info window, or null (no window, or
     * the default one).
     */
    public View getInfoWindowViewForTest() {
        return infoWindowView;
    }
}
