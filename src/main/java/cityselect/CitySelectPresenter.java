package cityselect;

/**
 * What the city screen asks of its presenter (app.city.CityPresenter).
 */
public interface CitySelectPresenter {
    void loadTitle();

    void loadCities();

    void onCitySelected(int position);

    void onConfirm();
}
