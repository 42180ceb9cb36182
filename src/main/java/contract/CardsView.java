/*
 * Declares what the saved-cards presenter can do to its screen: show or refresh the card list,
 * toggle the empty state, progress and dialogs, and post messages.
 */
package contract;

import java.util.ArrayList;

import app.order.SavedCard;

/**
 * Display side of the saved-cards screen (CardsActivity).
 */
public interface CardsView {
    void showCards(ArrayList<SavedCard> cards);

    void refreshList();

    void showEmptyState();

    void hideEmptyState();

    void showCardOptions();

    void showMessage(String message);

    void showProgress();

    void hideProgress();

    void hideDialog();

    void hideLoading();
}
