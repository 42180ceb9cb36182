/*
 * Sends feedback to the backend and keeps a local copy of each accepted one. createRequest builds
 * the request and remembers its text. sendRequest posts the request through the shared Retrofit
 * client. Only on success does it store that text with the sender and the current time, and then
 * it passes the result on. createRequest must come before sendRequest, because the text stored is
 * the one built last, not one read from the action argument.
 */
package app.feedback;

import android.content.ContentValues;

import com.pk.taxiclient.App;
import com.pk.taxiclient.libs.network.retrofit.ApiService;

import java.util.ArrayList;

import app.address.AddressConstants;
import app.address.FeedbackItem;
import app.api.ActionRequest;
import app.api.GenericResponse;
import app.client.ApiClient;
import app.network.ApiCall;
import app.network.ApiResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import status.ResponseStatus;
import taxi.db.TaxiDatabase;
import ui.items.ItemsRepository;

/**
 * Sends feedback texts (action "feedback") and keeps each one sent in the feedbacks table.
 */
public final class FeedbackRepository implements ItemsRepository {

    /** The sender written into "who" and as the stored feedback's user. */
    private String sessionId = "";

    /** The text of the request built last; stored once the server has taken it. */
    private String lastText;

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public ArrayList<FeedbackItem> getItems() {
        return TaxiDatabase.getInstance().getFeedbacks();
    }

    @Override
    public ActionRequest createRequest(String text) {
        ActionRequest request = new ActionRequest();
        request.setAction("feedback");
        request.setData(text);
        // Example: session id "abc" gives the prefix, then "[abc]", then the app info in brackets.
        request.setWho(AddressConstants.prefix + "[" + sessionId + "]"
                + String.format("[%s]", App.Companion.getPrefs().getAppInfo()));
        lastText = text;
        return request;
    }

    @Override
    public void sendRequest(ActionRequest action, Function1<? super ApiResult<GenericResponse>, Unit> onResult) {
        // The text is read now, so a later createRequest cannot change what this send stores.
        final String text = lastText;
        new ApiCall<GenericResponse>(ApiClient.getClient().create(ApiService.class).sendFeedback(action))
                .enqueue(result -> {
                    if (result.getStatus() == ResponseStatus.SUCCESS) {
                        ContentValues values = new ContentValues();
                        values.put("user", sessionId);
                        values.put("message", text);
                        // Epoch seconds, narrowed to int.
                        values.put("date", (int) (System.currentTimeMillis() / 1000));
                        TaxiDatabase.getInstance().insertFeedback(values);
                    }
                    // The caller's callback runs after the insert, on success and on failure
                    // alike.
                    return onResult.invoke(result);
                });
    }
}
