package app.createorder;

import java.util.ArrayList;

import app.address2.TripDetails;
import app.api.CityListResponse;
import app.options.ExtraOption;
import app.order.PaymentType;
import app.order.SavedCard;
import models.Address2;

/**
 * What the create-order presenter asks of its screen. order.CreateOrderView joins each call to
 * the screen member that does that work.
 */
public interface CreateOrderView {

    void showStops(ArrayList<Address2> stops);

    void showTaxiList(ArrayList<TripDetails> services, int selected);

    void showCards(boolean showCards, ArrayList<SavedCard> cards, int selected);

    void showEstimateDialog(String currency);

    void showPayOptionsList(ArrayList<CityListResponse.PayOption> options);

    void showSelectedOptions(ArrayList<ExtraOption> options);

    void showExtendedOptions(ArrayList<CityListResponse.PayOption> options);

    void showPaymentType(PaymentType type);

    void hideEstimate();

    void hideCostLoading();

    void showPrice(int price);

    void showAddedCost(String text);

    void showProgress();

    void hideProgress();

    void openOrderInfo(String key, String json);

    void showOrderError(String message);

    void clearCard();

    void closeScreen();

    void showErrorMessage(int stringId);

    void showError(String message);

    void close();

    void putExtra(String key, String json);
}
