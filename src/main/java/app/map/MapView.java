/*
 * Calls a map screen offers its controller: address and title text, camera moves, a route drawn
 * from JSON, map input toggling, dialogs and progress.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

public interface MapView {
    void showTitle(String title);
    void setVisible(boolean enabled);
    void showDestination(String destAddress);
    void moveCamera(LatLng position);
    void showDialog();
    void hideKeyboard();
    void showOrigin(String originAddress);
    void close();
    void setMapEnabled(boolean enabled);
    void clearMap();
    void showRoute(String json, String direction);
    void showProgress();
}
