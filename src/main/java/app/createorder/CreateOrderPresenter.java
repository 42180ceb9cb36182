/*
 * Declares the calls the create-order screen makes on its presenter: building or restoring an
 * order from JSON text, loading services and payment types, showing price and surcharge, picking
 * cash, a card or the driver's card, and placing the order.
 */
package app.createorder;

import java.util.ArrayList;

import app.address2.TripDetails;
import app.api.CityListResponse;
import app.order.SavedCard;

/**
 * What CreateOrderActivity asks of its presenter (app.booking.OrderPresenter).
 */
public interface CreateOrderPresenter {

    void packOrder(String json);

    void showStops();

    void loadTaxiList();

    void loadPaymentTypes();

    void showCurrency();

    void showPrice();

    void showAddedCost();

    void showPayOptions();

    void refreshPaymentType();

    /**
     * Gets both the row position and the TripDetails shown in that row.
     */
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

    void selectCash();

    void createOrder();
}
