/*
 * Declares what the order presenter can do to the create-order screen: show route addresses,
 * tariffs, options and cards, show cost and loading states, post messages and toasts, and leave
 * with a result.
 */
package order;

import java.util.ArrayList;

import app.address2.TripDetails;
import app.api.CityListResponse;
import app.options.ExtraOption;
import app.order.PaymentType;
import app.order.SavedCard;
import models.Address2;

/**
 * The create-order screen (CreateOrderActivity) as app.booking.OrderPresenter drives it.
 */
public interface CreateOrderView {

    void showAddresses(ArrayList<Address2> addresses);

    void showTariffs(ArrayList<TripDetails> services, int selected);

    void setCurrency(String currency);

    void initOptions(ArrayList<CityListResponse.PayOption> options);

    void showExtraOptions(ArrayList<ExtraOption> options);

    void updateOptions(ArrayList<CityListResponse.PayOption> options);

    void setPaymentType(PaymentType type);

    void showCostLoading();

    void setCost(int paymentAmount);

    void setCostInfo(String text);

    void showLoading();

    void hideLoading();

    /**
     * Both this and backWithResult take a result type and a result string; they are separate exits
     * the presenter chooses between.
     */
    void finishWithResult(String type, String result);

    void showMessageDialog(String message);

    void showNoCardDialog();

    void openAddCard();

    /**
     * Takes a string resource id; showToast takes ready text.
     */
    void showToastRes(int stringId);

    void showToast(String message);

    void backWithResult(String type, String result);

    void showCards(boolean showCards, ArrayList<SavedCard> cards, int selected);

    void hideCostLoading();

    void close();
}
