package app.createorder;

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
 * What the create-order presenter asks of its model. app.contract.BookingDataSource joins each
 * call to the repository member that does that work.
 */
public interface BookingDataSource {

    ArrayList<TripDetails> getTaxiList();

    int getCityId();

    void selectService(int index);

    ArrayList<SavedCard> getCards();

    SavedCard getLastCard();

    boolean hasCards();

    boolean isDriverCardAllowed();

    void saveCard(SavedCard card);

    void savePaymentType(PaymentType type);

    PaymentType loadPaymentType();

    String getEstimate();

    boolean isRussianRegion();

    void requestTariff(List<? extends List<Double>> coords, int streetId, ArrayList<String> options,
                       boolean preorder, boolean intercity, boolean babyChair,
                       Function1<? super ApiResult<TariffResponse>, Unit> complete);

    CreateOrderRequest createOrder(int cost, String preOrderTime, String notes, ArrayList<Address2> stops,
                                   ArrayList<String> extraOptions, PaymentType paymentType, String recToken);

    void sendOrder(CreateOrderRequest body, Function2<? super Boolean, ? super String, Unit> complete);
}
