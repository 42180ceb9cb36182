/*
 * Supplies the city picker with its data and applies a choice. The constructor reads the city
 * column of the services table for rows whose country_upper is UKRAINE and keeps each city once,
 * in query order. selectCity stores the town in the app preferences, looks up services for that
 * town and hands the first to selectService. selectService writes that service's city, centre
 * coordinates, id and short name to preferences and logs an analytics event.
 */
package app.city;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pk.taxiclient.App;

import app.address2.TripDetails;
import cityselect.CitySelectModel;
import taxi.db.TaxiDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class CityModel implements CitySelectModel {

    /**
     * When true, selectCity also copies the first matching service's fields into preferences
     * before the general lookup runs.
     */
    private final boolean autoSelectService;
    /**
     * Built once in the constructor, and getCities returns this same list, so positions in the
     * picker index straight into it.
     */
    private ArrayList<String> cities;

    public CityModel(boolean autoSelectService) {
        this.autoSelectService = autoSelectService;
        cities = new ArrayList<>();
        ArrayList<HashMap<String, String>> items = TaxiDatabase.getInstance().queryMaps("services", new String[]{"city"}, "country_upper=?","UKRAINE");
        // Rows with a null city are skipped; a city with several services is listed once.
        for (HashMap<String, String> item : items) {
            String title = item.get("city");
            // contains is a linear scan, so each city keeps the position of its first row.
            if (title == null || cities.contains(title)) {
                continue;
            }
            cities.add(title);
        }
    }

    @Override
    public ArrayList<String> getCities() {
        return this.cities;
    }

    @Override
    public String getSelectedCity() {
        // Returns whatever town is stored; CityPresenter treats an empty string as no choice yet.
        return App.Companion.getPrefs().getTown();
    }

    @Override
    public String getTitle() {
        return "Виберіть місто";
    }

    @Override
    public void selectCity(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        App.Companion.getPrefs().setTown(city);
        if (autoSelectService) {
            // Matching is on the upper-cased name against city_upper, so it ignores case; at least
            // one row must exist, since get(0) throws on an empty list.
            ArrayList<TripDetails> services = TaxiDatabase.getInstance().getServices("city_upper=?", city.toUpperCase());

            App.Companion.getPrefs().setTaxiCity(services.get(0).getCitySys());
            App.Companion.getPrefs().setCityCenterLat(String.valueOf(services.get(0).getCityCenterLat()));
            App.Companion.getPrefs().setCityCenterLng(String.valueOf(services.get(0).getCityCenterLng()));
            App.Companion.getPrefs().setSelectedServiceId(String.valueOf(services.get(0).getId()));
            App.Companion.getPrefs().setTaxiShortName(services.get(0).getShortName());
        }
        // The town was just set to city, so this repeats the same lookup, and selectService writes
        // the same fields again.
        ArrayList<TripDetails> orderServices = TaxiDatabase.getInstance().getServices("city_upper=?", App.Companion.getPrefs().getTown().toUpperCase());
        TripDetails item = orderServices.get(0);
        Intrinsics.checkNotNullExpressionValue(item, "BaseDBHelper.getInstance…s.mCity.toUpperCase())[0]");
        selectService(item);
    }

    /**
     * Public so a caller can apply a specific service; the logged event carries the service name
     * and the stored phone number.
     */
    public final void selectService(TripDetails service) {
        Intrinsics.checkNotNullParameter(service, "service");
        App.Companion.getPrefs().setTaxiCity(service.getCitySys());
        App.Companion.getPrefs().setCityCenterLat(String.valueOf(service.getCityCenterLat()));
        App.Companion.getPrefs().setCityCenterLng(String.valueOf(service.getCityCenterLng()));
        App.Companion.getPrefs().setSelectedServiceId(String.valueOf(service.getId()));
        App.Companion.getPrefs().setTaxiShortName(service.getShortName());
        Bundle bundle = new Bundle();
        bundle.putString("taxi", service.getName());
        bundle.putString("phone_number", App.Companion.getPrefs().getPhoneNumber());
        FirebaseAnalytics.getInstance(App.Companion.getInstance()).logEvent("taxi", bundle);
    }


}
