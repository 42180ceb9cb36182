package app.map;

import com.google.android.gms.maps.model.LatLng;

import app.order.VoteInfo;
import app.state.OrderState;

/**
 * What api.orders.OrderStatusPoller reports about the followed order; app.orders.BookingPresenter
 * listens.
 */
public interface MapEventListener {
    /** data: the vote form of the order (null where the state has none). */
    void onStateChanged(OrderState state, VoteInfo data);

    /** The order's payment_status ("hold", "hold_fail"). */
    void onPaymentStatusChanged(String message);

    /** Seconds until the car arrives, or null. */
    void onEstimateChanged(Double timer);

    void onOrderDateReceived(long date, long serverTime);

    void onExtraTimerChanged(int extraTimer);

    /** The car's position, or null when there is no car. */
    void onDriverLocationChanged(LatLng location);

    void onDriverPhoneChanged();
}
