package cityselect;

import java.util.ArrayList;

/**
 * Cities to choose from and the stored choice (app.city.CityModel).
 */
public interface CitySelectModel {
    ArrayList<String> getCities();

    String getSelectedCity();

    String getTitle();

    void selectCity(String city);
}
