/*
 * Drives the create-order screen: it holds one Order, the chosen payment type and the saved card,
 * reads services, cards and settings from the data source, and pushes the results to the view.
 * Stops and selected options feed requestEstimate, which fills the fare from a tariff request. The
 * increase and decrease steps add a bonus on top of that fare, and createOrder sends the priced
 * order. Between screens the order travels as Gson JSON: packOrder restores it, and saveOrderState
 * or a successful send hands it back.
 */
package app.booking;

import app.address2.TripDetails;
import app.api.CityListResponse;
import app.api.CreateOrderRequest;
import app.api.TariffResponse;
import app.contract.BookingDataSource;
import app.createorder.CreateOrderPresenter;
import order.CreateOrderView;
import app.events.Event;
import app.events.EventType;
import models.Address2;
import app.network.ApiResult;
import app.order.Order;
import app.order.PaymentType;
import app.order.SavedCard;
import app.settings.CostValueLimit;

import com.google.gson.Gson;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.IntentKey;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/** Presenter for create order screen */
public final class OrderPresenter implements CreateOrderPresenter {

    private final CreateOrderView view;
    private final BookingDataSource model;
    /**
     * Mutable state shared by every method. packOrder replaces it wholesale, so the other methods
     * read it afresh rather than keeping references to it.
     */
    private Order order;
    /**
     * Starts as cash. A card is only used when this is CARD at send time.
     */
    private PaymentType paymentType;
    /**
     * Preloaded with the last saved card, so refreshPaymentType can keep CARD without the user
     * choosing a card again.
     */
    private SavedCard card;

    public OrderPresenter(CreateOrderView view, BookingDataSource model) {
        this.view = view;
        this.model = model;
        this.order = new Order();
        this.paymentType = PaymentType.CASH;
        this.card = model.getLastCard();
    }

    /**
     * Returns the pay options of the service whose short name matches the one stored in prefs.
     * With no match it uses the first service, so it expects a non-empty service list; an empty
     * one makes get(0) throw.
     */
    private ArrayList<CityListResponse.PayOption> findPayOptions() {
        ArrayList<TripDetails> services = model.getTaxiList();
        String selectedServiceName = App.Companion.getPrefs().getTaxiShortName();
        ArrayList<CityListResponse.PayOption> payOptions;

        for (IndexedValue<TripDetails> service : CollectionsKt.withIndex(services)) {
            if (Intrinsics.areEqual(
                    service.getValue().getShortName(),
                    selectedServiceName
            )) {
                //noinspection ConstantConditions
                service.getValue().getExtendedOptions().getPayOptions();
                //noinspection ConstantConditions
                payOptions = service.getValue().getExtendedOptions().getPayOptions();
                return payOptions;
            }
        }
        //noinspection ConstantConditions
        payOptions = services.get(0).getExtendedOptions().getPayOptions();
        return payOptions;
    }

    @Override
    public void showPayOptions() {
        view.initOptions(findPayOptions());
        view.showExtraOptions(order.getOptions());
    }

    @Override
    public void loadPaymentTypes() {
        // The view receives the card list in both cases and only the flag and count differ. When
        // neither card payment nor the driver's card is allowed, the method also forces cash.
        boolean hasCards = model.isCardPaymentEnabled();
        if (hasCards || model.isDriverCardAllowed()) {
            view.showCards(true, model.getCards(), 1);
        } else {
            view.showCards(false, model.getCards(), 0);
            paymentType = PaymentType.CASH;
        }
    }

    @Override
    public void showCurrency() {
        view.setCurrency(model.getCurrency());
    }

    @Override
    public void createOrder() {
        // With no fare yet, it prices the order and returns instead of sending. The user has to
        // trigger createOrder again once the cost arrives.
        if (order.getFareAmount() == 0) {
            requestEstimate();
            return;
        }
        view.showLoading();
        // Stays empty unless paying by CARD with a card that has a token, so cash and driver-card
        // orders send an empty token.
        String recToken = "";

        if (paymentType == PaymentType.CARD) {
            if (card != null
                    && card.getRecToken() != null) {
                recToken = card.getRecToken();
            }
        }

        // Stored on the order before it is serialized, so the JSON returned on success carries the
        // payment type.
        order.setPaymentType(paymentType);
        CreateOrderRequest body = model.createOrder(
                order.getTotalAmount(),
                order.getPreOrderTime(),
                order.buildOptionsSummary(),
                order.getStops(),
                order.getNotes(),
                paymentType,
                recToken
        );
        body.setBabyChair(order.hasBabyChair());
        model.sendOrder(body, new Function2<Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean isSuccessResult, String message) {
                view.hideLoading();
                if (isSuccessResult) {
                    EventBus.getDefault().post(new Event(EventType.ORDER_CREATED));
                    // Marked as ordered before serializing, so the receiving screen sees a placed
                    // order.
                    order.setOrdered(true);
                    Gson gson = new Gson();
                    String json = gson.toJson(order);
                    view.finishWithResult(IntentKey.ORDER_INFO.value(), json);
                } else {
                    // A failed send must carry a message; a null one throws here instead of
                    // showing an empty dialog.
                    Intrinsics.checkNotNull(message);
                    view.showMessageDialog(message);
                }
                return Unit.INSTANCE;
            }
        });

    }

    @Override
    public void requestEstimate() {
        view.showCostLoading();
        // The old price is cleared before the request, so a createOrder during the request sees a
        // zero fare and asks for an estimate instead of sending a stale price.
        order.setFareAmount(0);
        order.setCostModel(null);
        ArrayList<ArrayList<Double>> stops = new ArrayList<>();
        boolean isPreorder = order.hasPreOrder();
        boolean isInterCity = false;
        // A route needs at least two stops. With fewer, no request is made and the cost shows 0.
        if (order.getStops().size() > 1) {
            for (Address2 address : order.getStops()) {
                ArrayList<Double> stop = new ArrayList<>();
                stop.add(address.getLat());
                stop.add(address.getLng());
                // Each stop becomes a [lat, lng] pair, in route order.
                stops.add(stop);
                String city = address.getCityName() != null ? address.getCityName() : "";
                // The order counts as intercity once any stop is flagged or any city name contains
                // the marker text. The match is case-sensitive because ignoreCase is false.
                isInterCity = isInterCity || (address.getCityName() != null && StringsKt.contains(city, "межгород", false));
                isInterCity = isInterCity || address.isInterCity();
            }
            boolean babyChair = order.hasBabyChair();
            model.requestTariff(
                    stops,
                    order.getFirstStopValue(),
                    order.getNotes(),
                    isPreorder,
                    isInterCity,
                    babyChair,
                    new Function1<ApiResult<? extends TariffResponse>, Unit>() {
                        @Override
                        public Unit invoke(ApiResult<? extends TariffResponse> response) {
                            view.hideCostLoading();
                            switch (response.getStatus()) {
                                case SUCCESS:
                                    order.setCostModel(response.getData());
                                    // A success without data leaves the fare at 0, so the next
                                    // createOrder will estimate again.
                                    order.setFareAmount(response.getData() != null ? response.getData().getValue() : 0);
                                    view.setCost(order.getTotalAmount());
                                    break;
                                case ERROR:
                                    view.setCost(0);
                                    // Only SUCCESS and ERROR are handled; any other status just
                                    // hides the loader.
                                    break;
                            }
                            return Unit.INSTANCE;
                        }
                    }
            );
        } else {
            view.setCost(0);
        }
    }

    @Override
    public void decreaseAddCost() {
        int addValue = model.isRussianRegion()
                ? CostValueLimit.ADD_COST_VALUE_RU.value()
                : CostValueLimit.ADD_COST_VALUE.value();
        // The step size depends on the region. The new total is shown together with the remaining
        // bonus.
        view.setCost(reduceToStep(addValue));
        view.setCostInfo("+" + order.getBonusAmount());
    }

    @Override
    public void increaseAddCost() {
        int addCost = model.isRussianRegion()
                ? CostValueLimit.ADD_COST_VALUE_RU.value()
                : CostValueLimit.ADD_COST_VALUE.value();
        int maxAddCost = model.isRussianRegion()
                ? CostValueLimit.MAX_ADD_COST_VALUE_RU.value()
                : CostValueLimit.MAX_ADD_COST_VALUE.value();
        // Uses the same region-dependent step as decreasing, plus a region-dependent cap on the
        // bonus.
        view.setCost(raiseToLimit(addCost, maxAddCost));
        view.setCostInfo("+" + order.getBonusAmount());
    }

    @Override
    public void showPrice() {
        view.setCost(order.getTotalAmount());
    }

    @Override
    public void onClose() {
        // Closing this screen opens the add-card screen.
        view.openAddCard();
    }

    @Override
    public void onServiceSelected(int tripDetailsId, TripDetails tripDetails) {
        model.selectService(tripDetailsId);
        // Passes the service id to setTipAmount.
        order.setTipAmount(tripDetailsId);
        // The selected service changed, so its pay options are looked up again.
        view.updateOptions(findPayOptions());
    }

    @Override
    public void selectCash() {
        paymentType = PaymentType.CASH;
        model.savePaymentType(paymentType);
        view.setPaymentType(paymentType);
    }

    @Override
    public void showStops() {
        view.showAddresses(order.getStops());
    }

    @Override
    public void showAddedCost() {
        view.setCostInfo("+" + order.getBonusAmount());
    }

    @Override
    public void applyOptions(ArrayList<CityListResponse.PayOption> options) {
        Intrinsics.checkNotNullParameter(options, "options");
        ArrayList<String> notes = new ArrayList<>();
        // An empty list changes nothing. A non-empty list with nothing selected clears the notes
        // and still asks for a new estimate.
        if (!options.isEmpty()) {
            for (IndexedValue<CityListResponse.PayOption> option : CollectionsKt.withIndex(options)) {
                //noinspection ConstantConditions
                if (option.getValue().isSelected()) {
                    // Each selected option contributes its filter string to the notes that are
                    // sent with the tariff and order requests.
                    notes.add(option.getValue().getFilter());
                }
            }
            order.setNotes(notes);
            requestEstimate();
        }
    }

    @Override
    public void restoreCard(String json) {
        boolean isError = false;
        if (json != null) {
            // JSON that Gson turns into null falls back to the last saved card. That path still
            // switches to CARD, but also reports an error.
            card = new Gson().fromJson(json, SavedCard.class);
            if (card != null) {
                paymentType = PaymentType.CARD;
                model.savePaymentType(paymentType);
                view.setPaymentType(paymentType);
            } else if ((card = model.getLastCard()) != null) {
                paymentType = PaymentType.CARD;
                model.savePaymentType(paymentType);
                view.setPaymentType(paymentType);
                isError = true;
            }
        } else {
            // Without JSON the card and payment type stay as they are, and only the error toast
            // appears.
            isError = true;
        }
        if (isError) {
            view.showToastRes(R.string.error_when_change_payment_type);
        }
    }

    @Override
    public void setCard(SavedCard card) {
        if (card != null) {
            paymentType = PaymentType.CARD;
            model.savePaymentType(paymentType);
            model.saveCard(card);
            view.setPaymentType(paymentType);
            this.card = card;
        } else {
            // A null card leaves the payment type unchanged and asks the user to add one.
            view.showNoCardDialog();
        }
    }

    @Override
    public void refreshPaymentType() {
        paymentType = model.loadPaymentType();
        if (paymentType == PaymentType.CARD) {
            // A stored CARD preference without a card in memory is downgraded to cash and saved,
            // so it cannot be used without a token source.
            if (card == null) {
                paymentType = PaymentType.CASH;
                model.savePaymentType(paymentType);
            }
        }
        view.setPaymentType(paymentType);
    }

    @Override
    public void selectDriverCard() {
        paymentType = PaymentType.TO_DRIVER_CARD;
        model.savePaymentType(paymentType);
        view.setPaymentType(paymentType);
    }

    @Override
    public void saveOrderState() {
        Gson gson = new Gson();
        String json = gson.toJson(order);
        // Returns the current order, including the fare, bonus and options, to the previous screen
        // without sending it.
        view.backWithResult(IntentKey.ORDER_INFO.value(), json);
    }

    @Override
    public void packOrder(String json) {
        boolean status = false;
        if (json != null) {
            Gson gson = new Gson();
            Order data = gson.fromJson(json, Order.class);
            // Replaces the whole order, including the fare and bonus, with the copy passed from
            // the other screen.
            order = data;
            status = true;
        }
        if (!status) {
            // Without data this screen cannot work, so it shows a fixed error toast and closes.
            view.showToast("Помилка передачі даних між екранами!");
            view.close();
        }
    }

    @Override
    public void loadTaxiList() {
        ArrayList<TripDetails> services = model.getTaxiList();
        if (!services.isEmpty()) {
            // The list is sorted in place by descending sort index before it is shown. The
            // selected index comes from the model separately.
            CollectionsKt.sortWith(services, new ValueDescComparator());
        }
        view.showTariffs(services, model.getSelectedServiceIndex());
    }

    /**
     * Rounds the total up to the next multiple of the step, or adds one full step if it is already
     * aligned. Example with step 5 and fare 97: bonus 0 gives a total of 97, 97 % 5 = 2, so the
     * bonus becomes 3 and the total 100. The next call gives a bonus of 8 and a total of 105. The
     * cap is checked before the step, so the bonus can end above it by less than one step.
     */
    private int raiseToLimit(int addCost, int maxAddCost) {
        if (order.getBonusAmount() < maxAddCost) {
            if ((order.getFareAmount() + order.getBonusAmount()) % addCost != 0) {
                order.setBonusAmount(order.getBonusAmount() + (addCost - (order.getFareAmount() + order.getBonusAmount()) % addCost));
            } else {
                order.setBonusAmount(order.getBonusAmount() + addCost);
            }
        }
        return order.getFareAmount() + order.getBonusAmount();
    }

    /**
     * Rounds the total down to the previous multiple of the step, or removes one full step if it
     * is aligned, and never goes below zero bonus. Example with step 5 and fare 97: bonus 6 gives
     * a total of 103, which is 3 over, so the bonus becomes 3 and the total 100. The next call
     * gives a bonus of -2, which is clamped to 0, for a total of 97.
     */
    private int reduceToStep(int addCost) {
        if (order.getBonusAmount() == 0) {
            return order.getFareAmount();
        }
        if ((order.getFareAmount() + order.getBonusAmount()) % addCost == 0) {
            order.setBonusAmount(order.getBonusAmount() - addCost);
        } else {
            order.setBonusAmount(order.getBonusAmount() - (order.getFareAmount() + order.getBonusAmount()) % addCost);
        }
        if (order.getBonusAmount() < 0) {
            order.setBonusAmount(0);
        }
        return order.getFareAmount() + order.getBonusAmount();
    }

}
