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
 * What the create-order presenter (app.booking.OrderPresenter) asks of app.booking.BookingRepository.
 */
public interface BookingDataSource {

    ArrayList<TripDetails> getTaxiList();

    int getSelectedServiceIndex();

    void selectService(int index);

    SavedCard getLastCard();

    /** The selected service lets the rider pay to the driver's card (its payment_card is 1). */
    boolean isDriverCardAllowed();

    /** The server enabled card payment for this user (get_user_data card_payment). */
    boolean isCardPaymentEnabled();

    /** Marks the card as the selected one in the card table. */
    void saveCard(SavedCard card);

    void savePaymentType(PaymentType type);

    PaymentType loadPaymentType();

    /** The currency of the region. */
    String getCurrency();

    boolean isRussianRegion();

    void requestTariff(List<? extends List<Double>> coords, int tariff, ArrayList<String> extOptions,
                           boolean preorder, boolean intercity, boolean babyChair,
                           Function1<? super ApiResult<TariffResponse>, Unit> complete);

    CreateOrderRequest createOrder(int cost, String preOrderTime, String notes, ArrayList<Address2> addresses,
                                         ArrayList<String> extraOptions, PaymentType paymentType, String recToken);

    void sendOrder(CreateOrderRequest body, Function2<? super Boolean, ? super String, Unit> complete);

    ArrayList<SavedCard> getCards();
}
