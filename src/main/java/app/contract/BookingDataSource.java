package app.contract;

import java.util.ArrayList;
import java.util.List;

import app.address2.TripDetails;
import app.api.CreateOrderRequest;
import app.api.TariffResponse;
import app.network.ApiResult;
import app.order.PaymentType;
import app.order.SavedCard;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import models.Address2;

/**
 * The booking repository's members, and the create-order presenter's calls
 * (app.createorder.BookingDataSource) joined to them.
 */
public interface BookingDataSource extends app.createorder.BookingDataSource {

    ArrayList<TripDetails> getOrders();

    int getCityIndex();

    void selectOrder(int index);

    SavedCard getPaymentCard();

    /** The selected service lets the rider pay to the driver's card (its payment_card is 1). */
    boolean hasActiveTrip();

    /** The server enabled card payment for this user (get_user_data card_payment). */
    boolean isPromoApplied();

    /** Marks the card as the selected one in the card table. */
    void deleteCard(SavedCard card);

    void setPaymentType(PaymentType type);

    PaymentType getPaymentType();

    /** The currency of the region. */
    String getUserName();

    boolean isCardRequired();

    void fetchTripEstimate(List<? extends List<Double>> coords, int tariff, ArrayList<String> extOptions,
                           boolean cardEnabled, boolean bonusEnabled, boolean cardPaymentEnabled,
                           Function1<? super ApiResult<TariffResponse>, Unit> complete);

    CreateOrderRequest buildOrderRequest(int cost, String preOrderTime, String notes, ArrayList<Address2> addresses,
                                         ArrayList<String> extraOptions, PaymentType paymentType, String recToken);

    void submitCard(CreateOrderRequest body, Function2<? super Boolean, ? super String, Unit> complete);

    @Override
    default ArrayList<TripDetails> getTaxiList() {
        return getOrders();
    }

    @Override
    default int getCityId() {
        return getCityIndex();
    }

    @Override
    default void selectService(int index) {
        selectOrder(index);
    }

    @Override
    default SavedCard getLastCard() {
        return getPaymentCard();
    }

    @Override
    default boolean hasCards() {
        return isPromoApplied();
    }

    @Override
    default boolean isDriverCardAllowed() {
        return hasActiveTrip();
    }

    @Override
    default void saveCard(SavedCard card) {
        deleteCard(card);
    }

    @Override
    default void savePaymentType(PaymentType type) {
        setPaymentType(type);
    }

    @Override
    default PaymentType loadPaymentType() {
        return getPaymentType();
    }

    @Override
    default String getEstimate() {
        return getUserName();
    }

    @Override
    default boolean isRussianRegion() {
        return isCardRequired();
    }

    @Override
    default void requestTariff(List<? extends List<Double>> coords, int streetId, ArrayList<String> options,
                               boolean preorder, boolean intercity, boolean babyChair,
                               Function1<? super ApiResult<TariffResponse>, Unit> complete) {
        fetchTripEstimate(coords, streetId, options, preorder, intercity, babyChair, complete);
    }

    @Override
    default CreateOrderRequest createOrder(int cost, String preOrderTime, String notes, ArrayList<Address2> stops,
                                           ArrayList<String> extraOptions, PaymentType paymentType, String recToken) {
        return buildOrderRequest(cost, preOrderTime, notes, stops, extraOptions, paymentType, recToken);
    }

    @Override
    default void sendOrder(CreateOrderRequest body, Function2<? super Boolean, ? super String, Unit> complete) {
        submitCard(body, complete);
    }
}
