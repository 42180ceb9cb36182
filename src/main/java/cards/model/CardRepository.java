package cards.model;

import java.util.ArrayList;

import app.address.MenuItem2;

/**
 * Source of cards as MenuItem2 entries, with a lookup of a card's position by an int value.
 */
public interface CardRepository {

        ArrayList<MenuItem2> getCards();
        int findCardIndex(int value);

}
