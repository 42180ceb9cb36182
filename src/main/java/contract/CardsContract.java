/*
 * Lists what the saved-cards screen can ask of its presenter: load or refresh cards, add one from
 * JSON, select or clear, delete, and make a card the default.
 */
package contract;

import app.order.SavedCard;

/**
 * Presenter of the saved-cards screen (app.payment.cardlist.CardsPresenter).
 */
public interface CardsContract {
    void addCard(String cardDataJson);

    void clearSelection();

    void loadCards();

    void selectCard(SavedCard card);

    void deleteSelectedCard();

    void dismissDialog();

    void refreshCards();

    void setDefaultCard(SavedCard card);
}
