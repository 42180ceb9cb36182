package app.map2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import models.Address2;

/**
 * The map screen's events, as its presenter takes them.
 */
public interface MapEventListener {
    void onCenterChanged(LatLng newPosition);
    void onReadyClicked();
    void onLocateUser();
    void onScreenOpened();
    void onRoutesUpdated(ArrayList<Address2> routes);
}
