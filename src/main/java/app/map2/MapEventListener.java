package app.map2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import models.Address2;

/**
 * Map event callbacks; click and error events carry no position or details.
 */
public interface MapEventListener {
    void onMarkerMoved(LatLng newPosition);
    void onCameraIdle();
    void onMapClick();
    void onMapError();
    void onRoutesUpdated(ArrayList<Address2> routes);
}
