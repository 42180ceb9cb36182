package cityselect;

import java.util.ArrayList;

/**
 * The city screen as its presenter drives it.
 */
public interface CitySelectView {
    void setToolbarTitle(String title);

    void showCities(ArrayList<String> list);

    void openMain();
}
