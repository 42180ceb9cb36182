/*
 * CardsModel backed by app preferences, the local TaxiDatabase, CardManager and the network API.
 * Reads and local deletes go to the "card" table, while server deletion and user-data fetching run
 * asynchronously and report back through the given callback.
 */
package app.payment.cardlist;

import contract.CardsModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.pk.taxiclient.App;
import com.pk.taxiclient.libs.network.retrofit.ApiService;

import java.util.ArrayList;

import api.orders.CardManager;
import api.orders.TaxiRepository;

import app.api.DeleteCardRequest;
import app.api.GenericResponse;
import app.api.UserDataResponse;

import app.network.ApiCall;
import app.network.ApiResult;

import app.order.PaymentType;
import app.order.SavedCard;

import kotlin.text.Regex;

import app.client.ApiClient;

import retrofit2.Call;

import taxi.db.TaxiDatabase;

import kotlin.Unit;

public final class CardsRepository implements CardsModel {

    @org.jetbrains.annotations.NotNull
    @Override
    public java.lang.String getPhoneNumber() {
        // The regex removes every character other than digits and '+'. For example, "+12 (345)
        // 678-90" becomes "+1234567890".
        return new Regex("[^\\d+]").replace(App.Companion.getPrefs().getPhoneNumber(), "");
    }

    @Override
    public void setPaymentType(@org.jetbrains.annotations.NotNull PaymentType paymentType) {
        Intrinsics.checkNotNullParameter(paymentType, "type");
        // Only the enum's value() is persisted, not the enum itself.
        App.Companion.getPrefs().setPaymentType(paymentType.value());
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public java.util.ArrayList < SavedCard > getCards() {
        return TaxiDatabase.getInstance().getCards();
    }

    @Override
    public void updateCard(@org.jetbrains.annotations.NotNull SavedCard card) {
        Intrinsics.checkNotNullParameter(card, "card");
        CardManager.instance.updateCard(card);
    }

    @Override
    public void deleteCardLocally(@org.jetbrains.annotations.NotNull SavedCard card) {
        Intrinsics.checkNotNullParameter(card, "card");
        // Removes every row in the "card" table whose rec_token column equals the card's token, so
        // duplicates sharing a token all go.
        TaxiDatabase.getInstance().deleteRows("card", "rec_token=?", card.getRecToken());
    }

    @Override
    public void fetchUserData(@org.jetbrains.annotations.NotNull Function1 < ? super ApiResult < UserDataResponse > , Unit > complete) {
        Intrinsics.checkNotNullParameter(complete, "complete");
        TaxiRepository.INSTANCE.fetchUserData(complete);
    }

    @Override
    public void deleteCard(@org.jetbrains.annotations.NotNull DeleteCardRequest card, @org.jetbrains.annotations.NotNull Function1 < ? super ApiResult < GenericResponse > , Unit > complete) {
        Intrinsics.checkNotNullParameter(card, "card");
        Intrinsics.checkNotNullParameter(complete, "complete");
        // A Retrofit call for the delete endpoint is built, wrapped in ApiCall and enqueued, so
        // the method returns before the server answers and complete receives the result later.
        Call < GenericResponse > call = ApiClient.getRetrofit().create(ApiService.class).deleteCard(card);
        Intrinsics.checkNotNullExpressionValue(call, "call");
        new ApiCall < GenericResponse > (call).enqueue(complete);
    }

    @Override
    public void clearCards() {
        // Empties the whole "card" table, not just one user's entries.
        TaxiDatabase.getInstance().clearTable("card");
    }
}
