/*
 * Declares the saved-card data operations: local reads and edits of the card list, the phone
 * number and payment type, and two server calls that report through a callback taking an
 * ApiResult.
 */
package contract;

import java.util.ArrayList;

import app.api.DeleteCardRequest;
import app.api.GenericResponse;
import app.api.UserDataResponse;
import app.network.ApiResult;
import app.order.PaymentType;
import app.order.SavedCard;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Data side of the saved-cards screen (app.payment.cardlist.CardsRepository).
 */
public interface CardsModel {
    String getPhoneNumber();

    void setPaymentType(PaymentType paymentType);

    ArrayList<SavedCard> getCards();

    void updateCard(SavedCard card);

    void deleteCardLocally(SavedCard card);

    void fetchUserData(Function1<? super ApiResult<UserDataResponse>, Unit> complete);

    /**
     * Takes a DeleteCardRequest rather than a SavedCard; the stored copy is dropped separately
     * through deleteCardLocally.
     */
    void deleteCard(DeleteCardRequest card, Function1<? super ApiResult<GenericResponse>, Unit> complete);

    void clearCards();
}
