package app.createorder;

import java.util.ArrayList;

import app.address2.TripDetails;
import app.api.CityListResponse;
import app.order.SavedCard;

/**
 * The create-order presenter's own members, and the screen's calls (order.CreateOrderPresenter)
 * joined to them.
 */
public interface CreateOrderPresenter extends order.CreateOrderPresenter {

    void packOrder(String json);

    void showStops();

    void loadTaxiList();

    void loadPaymentTypes();

    void showEstimate();

    void showPrice();

    void showAddedCost();

    void showPayOptions();

    void refreshPaymentType();

    void onServiceSelected(int position, TripDetails tripDetails);

    void requestEstimate();

    void selectDriverCard();

    void setCard(SavedCard card);

    void onClose();

    void restoreCard(String json);

    void decreaseAddCost();

    void increaseAddCost();

    void applyOptions(ArrayList<CityListResponse.PayOption> options);

    void saveOrderState();

    @Override
    default void setOrderInfo(String json) {
        packOrder(json);
    }

    @Override
    default void loadAddresses() {
        showStops();
    }

    @Override
    default void loadTariffs() {
        loadTaxiList();
    }

    @Override
    default void loadCards() {
        loadPaymentTypes();
    }

    @Override
    default void loadCurrency() {
        showEstimate();
    }

    @Override
    default void loadCost() {
        showPrice();
    }

    @Override
    default void loadExtraOptions() {
        showAddedCost();
    }

    @Override
    default void loadPayOptions() {
        showPayOptions();
    }

    @Override
    default void loadPaymentType() {
        refreshPaymentType();
    }

    @Override
    default void selectTariff(int position, TripDetails tariff) {
        onServiceSelected(position, tariff);
    }

    @Override
    default void updateCost() {
        requestEstimate();
    }

    @Override
    default void selectNewCard() {
        selectDriverCard();
    }

    @Override
    default void selectCard(SavedCard card) {
        setCard(card);
    }

    @Override
    default void addCard() {
        onClose();
    }

    @Override
    default void onCardAdded(String json) {
        restoreCard(json);
    }

    @Override
    default void minusCost() {
        decreaseAddCost();
    }

    @Override
    default void plusCost() {
        increaseAddCost();
    }

    @Override
    default void setPayOptions(ArrayList<CityListResponse.PayOption> options) {
        applyOptions(options);
    }

    @Override
    default void navigateBack() {
        saveOrderState();
    }
}
