package cards;

import app.address2.TripDetails;

import java.util.ArrayList;

public interface CardListView {

    ArrayList<TripDetails> getCards();

    void clearSelection();

    void setLoading(boolean isLoading);

    boolean isLoading();

    String getHeaderText();

    void setSelectedCard(TripDetails trip);
}
