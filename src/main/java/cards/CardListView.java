/*
 * View contract for trip services: listing, selecting, first-service selection, title and
 * tutorial-shown flag.
 */
package cards;

import app.address2.TripDetails;

import java.util.ArrayList;

public interface CardListView {

    ArrayList<TripDetails> getServices();

    void selectFirstService();

    void setTutorialShown(boolean shown);

    boolean isTutorialShown();

    String getTitle();

    void selectService(TripDetails service);
}
