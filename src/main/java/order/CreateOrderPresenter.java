package order;

import java.util.ArrayList;

import app.address2.TripDetails;
import app.api.CityListResponse;
import app.order.SavedCard;

/**
 * What the create-order screen asks of its presenter. app.createorder.CreateOrderPresenter joins
 * each call to the presenter member that does that work.
 */
public interface CreateOrderPresenter {

    void setOrderInfo(String json);

    void loadAddresses();

    void loadTariffs();

    void loadCards();

    void loadCurrency();

    void loadCost();

    void loadExtraOptions();

    void loadPayOptions();

    void loadPaymentType();

    void selectTariff(int position, TripDetails tariff);

    void updateCost();

    void selectCash();

    void selectNewCard();

    void selectCard(SavedCard card);

    void addCard();

    void onCardAdded(String json);

    void minusCost();

    void plusCost();

    void setPayOptions(ArrayList<CityListResponse.PayOption> options);

    void navigateBack();

    void createOrder();
}
