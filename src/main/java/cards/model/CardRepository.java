package cards.model;

import java.util.ArrayList;

import app.address.SideMenuItem;

/**
 * Source of cards as SideMenuItem entries, with a lookup of a card's position by an int value.
 */
public interface CardRepository {

        ArrayList<SideMenuItem> getCards();
        int findCardIndex(int value);

}
