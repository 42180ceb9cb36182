/*
 * Screen calls for one city title and a selectable list of menu items, refreshable and highlighted
 * by position.
 */
package app.map;

import java.util.ArrayList;

import app.address.MenuItem;

public interface CityView {
    void showCity(String title);
    void showCities(ArrayList<MenuItem> items);
    void setSelected(int position);
    void showCityName(String city);
    void updateCities(ArrayList<MenuItem> items);
}
