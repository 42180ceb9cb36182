/*
 * Reports the outcome of a cancel-with-message request to a (success, message) handler based on
 * status alone. SUCCESS gives true with an empty message without reading the body, and ERROR gives
 * false with a message built from the error's cause. Other statuses produce no call.
 */
package api.orders;

import app.network.ApiResult;
import app.api.ObjectResponse;
import status.ResponseStatus;

final class SendMessageCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    final kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit> handler;

    SendMessageCallback(kotlin.jvm.functions.Function2<? super Boolean, ? super String, kotlin.Unit> handler) {
        super(1);
        this.handler = (kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit>) handler;
    }

    @Override
    public Object invoke(Object p1) {
        this.handleResponse((ApiResult) p1);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleResponse(ApiResult<ObjectResponse> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        ResponseStatus status = response.getStatus();
        kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit> callback;
        Boolean success;
        String message;
        switch (status) {
            case SUCCESS:
                callback = this.handler;
                success = Boolean.TRUE;
                message = "";
                break;
            case ERROR: {
                Throwable error = response.getError();
                // Set once the cause's message has been sent, which skips the fallback call below.
                kotlin.Unit result = null;
                if (error != null) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        String localizedMessage = cause.getLocalizedMessage();
                        // The cause's localized text is appended to a fixed failure prefix. An
                        // error with no cause or no message gets the generic text instead.
                        if (localizedMessage != null) {
                            this.handler.invoke(Boolean.FALSE, kotlin.jvm.internal.Intrinsics.stringPlus("Не вдалося відправити повідомлення.  ", localizedMessage));
                            result = kotlin.Unit.INSTANCE;
                        }
                    }
                }
                if (result == null) {
                    callback = this.handler;
                    success = Boolean.FALSE;
                    message = "\"Не вдалося відправити повідомлення. Невідома помилка. Спробуйте ще ...";
                    break;
                }
                return;
            }
            // Any other status returns without calling the handler.
            default:
                return;
        }

        callback.invoke(success, message);
    }
}
