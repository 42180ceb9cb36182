/*
 * Presenter for the saved-card list. It holds the cards the view shows and the card picked for
 * options, and moves data between the view and a CardsModel. loadCards takes the list from the
 * model. refreshCards rebuilds it from a server fetch synced through CardManager, or clears it and
 * falls back to cash when the response carries no cards. selectCard must come before
 * deleteSelectedCard, whose asynchronous success ends in onCardDeleted. List changes finish with
 * refreshList and updateEmptyState, so the list and the empty placeholder stay in step.
 */
package app.payment.cardlist;

import contract.CardsContract;
import contract.CardsModel;
import contract.CardsView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import app.api.CardToken;
import app.api.DeleteCardRequest;
import app.api.GenericResponse;
import app.api.CardsResponse;
import app.api.UserDataResponse;

import app.network.ApiResult;

import app.order.PaymentType;
import app.order.SavedCard;

import api.orders.CardManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class CardsPresenter implements CardsContract {

    private final CardsView view;

    private final CardsModel model;

    /**
     * The same list reference is handed to the view. loadCards swaps in the model's list, while
     * the other paths mutate this list in place.
     */
    private ArrayList < SavedCard > cards;

    /**
     * Set by selectCard and read by deleteSelectedCard and onCardDeleted. It is cleared after a
     * successful delete or by clearSelection.
     */
    private SavedCard selectedCard;

    public CardsPresenter(@org.jetbrains.annotations.NotNull CardsView view, @org.jetbrains.annotations.NotNull CardsModel model) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(model, "model");
        this.view = view;
        this.model = model;
        this.cards = new ArrayList < > ();
    }

    @Override
    public void addCard(@org.jetbrains.annotations.Nullable String cardDataJson) {
        if (cardDataJson != null) {
            // The JSON is parsed into a SavedCard. The card is added only if no existing card has
            // the same recToken. The comparison is null-safe, so two cards with null tokens count
            // as duplicates and the new one is dropped.
            SavedCard newCard = new Gson().fromJson(cardDataJson, SavedCard.class);
            boolean exists = false;
            for (
                SavedCard card : getCards()) {
                if (Intrinsics.areEqual(card.getRecToken(), newCard.getRecToken())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                getCards().add(newCard);
                getView().showCards(getCards());
                getView().refreshList();
                updateEmptyState();
            }
        }
    }

    @Override
    public void clearSelection() {
        this.selectedCard = null;
    }

    @Override
    public void loadCards() {
        // The list is replaced with the model's list rather than copied into the current one.
        this.cards = this.model.getCards();
        updateEmptyState();
        this.view.showCards(this.cards);
        this.view.refreshList();
    }

    @Override
    public void selectCard(@org.jetbrains.annotations.NotNull SavedCard card) {
        Intrinsics.checkNotNullParameter(card, "card");
        this.selectedCard = card;
        this.view.showCardOptions();
    }

    @Override
    public void deleteSelectedCard() {
        // Without a prior selectCard, the user gets a failure message and no request is sent.
        if (this.selectedCard == null) {
            this.view.showMessage("Не вдалося видалити карту!");
            return;
        }
        DeleteCardRequest request = new DeleteCardRequest();
        request.setPhoneNumber(this.model.getPhoneNumber());
        SavedCard card = this.selectedCard;
        // A null token is sent as an empty string instead of null.
        String recToken = "";
        if (card != null) {
            String token = card.getRecToken();
            if (token != null) {
                recToken = token;
            }
        }
        request.setRecToken(recToken);
        // Progress stays visible until the callback runs: onCardDeleted hides it on success, the
        // ERROR branch hides it on failure, and any other status leaves it showing.
        this.view.showProgress();
        this.model.deleteCard(request,
                new Function1<ApiResult<GenericResponse>, Unit>() {
                    @Override
                    public Unit invoke(ApiResult<GenericResponse> o) {
                        handle(o);
                        return Unit.INSTANCE;
                    }

                    public final void handle(ApiResult<GenericResponse> response) {
                        Intrinsics.checkNotNullParameter(response, "response");
                        switch (response.getStatus()) {
                            case SUCCESS:
                                onCardDeleted();
                                break;
                            case ERROR:
                                view.hideProgress();
                                view.showMessage("Не вдалося видалити карту! Перевірте інтернет з'єднання.");
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void dismissDialog() {
        this.view.hideDialog();
    }

    @Override
    public void refreshCards() {
        this.model.fetchUserData(
                new Function1<ApiResult<UserDataResponse>, Unit>() {
                    @Override
                    public Unit invoke(ApiResult<UserDataResponse> o) {
                        handle(o);
                        return Unit.INSTANCE;
                    }

                    public final void handle(ApiResult<UserDataResponse> response) {
                        Intrinsics.checkNotNullParameter(response, "response");
                        switch (response.getStatus()) {
                            // Loading is hidden first. Then the code drills into the response,
                            // then its data, then the card token list, stopping at the first null.
                            // Only when the token list is present is the list rebuilt from
                            // CardManager's synced cards, a null sync result adding nothing. The
                            // break then skips the cash fallback below.
                            case SUCCESS:
                                getView().hideLoading();
                                UserDataResponse orderData = response.getData();
                                if (orderData != null) {
                                    CardsResponse data = orderData.getData();
                                    if (data != null) {
                                        List < CardToken > cardTokens = data.getCards();
                                        if (cardTokens != null) {
                                            getCards().clear();
                                            ArrayList < SavedCard > syncedCards = CardManager.instance.syncCards(cardTokens);
                                            cards.addAll(syncedCards == null ? new ArrayList < SavedCard > () : syncedCards);
                                            getView().refreshList();
                                            updateEmptyState();
                                            break;
                                        }
                                    }
                                }
                                // No card data in the response: fall back to cash payment.
                                getModel().clearCards();
                                // When any level of the response is null, stored cards are cleared
                                // and the payment type is set to CASH, so no missing card stays
                                // selected for payment.
                                getModel().setPaymentType(PaymentType.CASH);
                                getCards().clear();
                                getView().refreshList();
                                updateEmptyState();
                                break;
                            case ERROR:
                                getView().hideLoading();
                                getView().showMessage("Не вдалося оновити дані! Перевірте інтернет з'єднання.");
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void setDefaultCard(@org.jetbrains.annotations.NotNull SavedCard card) {
        Intrinsics.checkNotNullParameter(card, "card");
        // Exactly the cards whose recToken equals the argument's are marked selected (1), and all
        // others are unmarked (0). The model is given the argument card, not the list element,
        // once per match.
        for (SavedCard c : this.cards) {
            if (Intrinsics.areEqual(c.getRecToken(), card.getRecToken())) {
                c.setSelected(1);
                this.model.updateCard(card);
            } else {
                c.setSelected(0);
            }
        }
        this.view.refreshList();
    }

    /**
     * Does nothing when no card is selected. Otherwise the card is removed from the list and from
     * local storage. If it was the default, the first remaining card becomes the default and is
     * saved. Example: deleting default A from [A, B] marks B selected and saves it. If the list is
     * now empty, payment switches to CASH.
     */
    public final void onCardDeleted() {
        if (this.selectedCard != null) {
            ArrayList < SavedCard > list = this.cards;
            // ArrayList.remove matches by equals, so a card parsed separately with equal fields
            // may be removed in place of this instance, depending on how SavedCard defines equals.
            list.remove(this.selectedCard);
            this.model.deleteCardLocally(this.selectedCard);
            if (this.selectedCard.isSelected() && !this.cards.isEmpty()) {
                this.cards.get(0).setSelected(1);
                CardsModel model = this.model;
                SavedCard savedCard = this.cards.get(0);
                Intrinsics.checkNotNullExpressionValue(savedCard, "cards[0]");
                model.updateCard(savedCard);
            } else if (this.cards.isEmpty()) {
                this.model.setPaymentType(PaymentType.CASH);
            }
            this.selectedCard = null;
            this.view.refreshList();
            this.view.hideProgress();
            this.view.showMessage("Карта видалена!");
            updateEmptyState();
        }
    }

    @org.jetbrains.annotations.NotNull
    public final ArrayList < SavedCard > getCards() {
        return this.cards;
    }

    @org.jetbrains.annotations.NotNull
    public final CardsModel getModel() {
        return this.model;
    }

    @org.jetbrains.annotations.NotNull
    public final CardsView getView() {
        return this.view;
    }

    public final void updateEmptyState() {
        if (this.cards.isEmpty()) {
            this.view.showEmptyState();
        } else {
            this.view.hideEmptyState();
        }
    }
}
