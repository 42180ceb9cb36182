/*
 * Connects the city picker view to a CitySelectModel. It pushes the title and city list to the
 * view and turns a tapped position into a selection. After a selection it posts a CITY_CHANGED
 * event on the default EventBus. On confirm it makes sure some city is chosen before opening the
 * main screen.
 */
package app.city;

import kotlin.jvm.internal.Intrinsics;

import app.events.Event;
import app.events.EventType;
import cityselect.CitySelectModel;
import cityselect.CitySelectPresenter;
import cityselect.CitySelectView;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public final class CityPresenter implements CitySelectPresenter {

    private final CitySelectView view;
    private final CitySelectModel model;

    public CityPresenter(CitySelectView view, CitySelectModel model) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(model, "model");
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadTitle() {
        String title = model.getTitle();

        view.setToolbarTitle(title);
    }

    @Override
    public void loadCities() {
        ArrayList<String> cities = this.model.getCities();
        this.view.showCities(cities);
    }

    @Override
    public void onCitySelected(int position) {
        CitySelectModel model = this.model;
        // position must index the list returned by getCities, the same list loadCities showed; an
        // out-of-range value throws.
        String city = model.getCities().get(position);
        Intrinsics.checkNotNullExpressionValue(city, "model.getCities()[position]");
        model.selectCity(city);
        EventBus eventBus = EventBus.getDefault();
        // 6 is the default-argument mask, the last null the constructor marker
        Event event = new Event(EventType.CITY_CHANGED, null, null, 6, null);
        eventBus.post(event);
    }

    @Override
    public void onConfirm() {
        // With no cities nothing can be selected, so confirm does nothing and the main screen is
        // not opened.
        if (this.model.getCities().isEmpty()) {
            return;
        }

        // An empty stored town means nothing was picked, so the first listed city becomes the
        // default choice.
        if (Intrinsics.areEqual(this.model.getSelectedCity(), "")) {
            CitySelectModel model = this.model;
            String city = model.getCities().get(0);
            Intrinsics.checkNotNullExpressionValue(city, "model.getCities()[0]");
            model.selectCity(city);
        }

        this.view.openMain();
    }
}
