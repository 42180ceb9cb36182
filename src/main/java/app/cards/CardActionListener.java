package app.cards;

import app.order.SavedCard;

/**
 * Taps on one row of the saved-cards list: its delete button, or the row itself.
 */
public interface CardActionListener {
    void onDelete(SavedCard card);

    void onSelect(SavedCard card);
}
