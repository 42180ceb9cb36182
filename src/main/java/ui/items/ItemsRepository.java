/*
 * Source of feedback items: it keeps a session id, returns the loaded items, builds an
 * ActionRequest for a target and sends it, reporting the result through a Kotlin callback.
 */
package ui.items;

import java.util.ArrayList;

import app.address.FeedbackItem;
import app.api.ActionRequest;
import app.api.GenericResponse;
import app.network.ApiResult;

/**
 * Items repository interface
 */
public interface ItemsRepository {

    void setSessionId(String sessionId);

    ArrayList<FeedbackItem> getItems();

    ActionRequest createRequest(String who);

    void sendRequest(ActionRequest action,
        kotlin.jvm.functions.Function1<? super ApiResult<GenericResponse>, kotlin.Unit> onResult);
}
