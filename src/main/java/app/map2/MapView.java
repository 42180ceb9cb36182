/*
 * Declares what the map screen can be told to do: show a GPS-disabled dialog, move the camera,
 * display addresses and routes, stop location updates, and finish with a key-value result.
 */
package app.map2;

import com.google.android.gms.maps.model.LatLng;
import com.pk.taxiclient.modules.main.map.MapActivity;

import java.util.ArrayList;

import models.Address2;

public interface MapView {
    void showGpsDisabledDialog();

    void stopLocationUpdates();

    MapActivity getActivity();

    void moveCamera(LatLng location);
    void finishWithResult(
            String key,
            String value
    );
    void showAddress(String address);

    void showRoutes(ArrayList<Address2> routes);

}
