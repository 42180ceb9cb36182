package order;

import java.util.ArrayList;

import app.address2.TripDetails;
import app.api.CityListResponse;
import app.options.ExtraOption;
import app.order.PaymentType;
import app.order.SavedCard;
import models.Address2;

/**
 * The create-order screen's members, and the presenter's calls (app.createorder.CreateOrderView)
 * joined to them.
 */
public interface CreateOrderView extends app.createorder.CreateOrderView {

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

    void finishWithResult(String type, String result);

    void showMessageDialog(String message);

    void showNoCardDialog();

    void openAddCard();

    void showToastRes(int stringId);

    void showToast(String message);

    void backWithResult(String type, String result);

    @Override
    default void showStops(ArrayList<Address2> stops) {
        showAddresses(stops);
    }

    @Override
    default void showTaxiList(ArrayList<TripDetails> services, int selected) {
        showTariffs(services, selected);
    }

    @Override
    default void showEstimateDialog(String currency) {
        setCurrency(currency);
    }

    @Override
    default void showPayOptionsList(ArrayList<CityListResponse.PayOption> options) {
        initOptions(options);
    }

    @Override
    default void showSelectedOptions(ArrayList<ExtraOption> options) {
        showExtraOptions(options);
    }

    @Override
    default void showExtendedOptions(ArrayList<CityListResponse.PayOption> options) {
        updateOptions(options);
    }

    @Override
    default void showPaymentType(PaymentType type) {
        setPaymentType(type);
    }

    @Override
    default void hideEstimate() {
        showCostLoading();
    }

    @Override
    default void showPrice(int price) {
        setCost(price);
    }

    @Override
    default void showAddedCost(String text) {
        setCostInfo(text);
    }

    @Override
    default void showProgress() {
        showLoading();
    }

    @Override
    default void hideProgress() {
        hideLoading();
    }

    @Override
    default void openOrderInfo(String key, String json) {
        finishWithResult(key, json);
    }

    @Override
    default void showOrderError(String message) {
        showMessageDialog(message);
    }

    @Override
    default void clearCard() {
        showNoCardDialog();
    }

    @Override
    default void closeScreen() {
        openAddCard();
    }

    @Override
    default void showErrorMessage(int stringId) {
        showToastRes(stringId);
    }

    @Override
    default void showError(String message) {
        showToast(message);
    }

    @Override
    default void putExtra(String key, String json) {
        backWithResult(key, json);
    }
}
