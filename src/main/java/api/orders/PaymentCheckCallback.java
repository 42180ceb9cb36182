/*
 * Applies the user-data response. It stores whether card payment is allowed, announces that on the
 * EventBus, syncs the saved cards, and then tells the handler whether the request succeeded. On
 * ERROR only the handler is called, with false, and the stored settings and cards stay as they
 * were; other statuses do nothing.
 */
package api.orders;

import com.pk.taxiclient.App;

import java.util.ArrayList;
import java.util.List;

import app.events.Event;
import app.events.EventType;
import taxi.db.TaxiDatabase;

import app.network.ApiResult;
import status.ResponseStatus;
import app.api.CardToken;
import app.api.CardsResponse;
import app.api.UserDataResponse;
import app.order.SavedCard;

final class PaymentCheckCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    final kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> handler;

    PaymentCheckCallback(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> handler) {
        super(1);
        this.handler = (kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>) handler;
    }

    @Override
    public Object invoke(Object p1) {
        this.handleResponse((ApiResult) p1);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleResponse(ApiResult<UserDataResponse> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        ResponseStatus status = response.getStatus();
        boolean paymentByCard = true;
        kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback;
        Boolean success;
        switch (status) {
            case SUCCESS: {
                UserDataResponse data = response.getData();
                int cardPayment;
                CardsResponse cardsData;
                Integer cardPaymentValue;
                // Any missing level (the body, the inner data or the flag) counts as 0, and only a
                // flag of exactly 1 enables card payment. For example, a flag of 2 disables it.
                if (data != null && (cardsData = data.getData()) != null && (cardPaymentValue = cardsData.getCardPayment()) != null) {
                    cardPayment = cardPaymentValue;
                } else {
                    cardPayment = 0;
                }
                if (cardPayment != 1) {
                    paymentByCard = false;
                }
                App.Companion.getPrefs().setPaymentByCardEnabled(paymentByCard);
                // Subscribers receive the new flag as the event payload.
                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.CHECK_PAYMENT_BY_CARD, Boolean.valueOf(paymentByCard), null, 4, null));
                UserDataResponse cardsResponse = response.getData();
                ArrayList<SavedCard> cards = null;
                if (cardsResponse != null) {
                    CardsResponse responseData = cardsResponse.getData();
                    if (responseData != null) {
                        List<CardToken> tokens = responseData.getCards();
                        if (tokens != null) {
                            cards = CardManager.instance.syncCards(tokens);
                        }
                    }
                }
                // The table is cleared when the response has no card list, and also when syncCards
                // returned null because both lists were empty. A present but empty list is handled
                // inside syncCards.
                if (cards == null) {
                    TaxiDatabase.getInstance().clearTable("card");
                }
                callback = this.handler;
                // Success is reported even when the body was missing, because only the status is
                // checked.
                success = Boolean.TRUE;
                break;
            }
            case ERROR:
                callback = this.handler;
                success = Boolean.FALSE;
                break;
            default:
                return;
        }

        callback.invoke(success);
    }
}
