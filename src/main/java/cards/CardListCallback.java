package cards;

import app.address2.TripDetails;

import java.util.ArrayList;

public interface CardListCallback {

    void onLoadStarted();

    void onCardsLoaded(ArrayList<TripDetails> trips);

    void onRefreshComplete();
}
