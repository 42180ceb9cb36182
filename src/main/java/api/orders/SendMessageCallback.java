package api.orders;

import network.ApiResult;
import app.api.ObjectResponse;
import status.ResponseStatus;

/**
 * Reports the outcome of the cancel call made by cancelOrderWithMessage as one (success, message)
 * handler call.
 */
final class SendMessageCallback extends c9.g_2 implements b9.b_2 {

    final b9.c_2<Boolean, String, x8.g_2> handler;

    SendMessageCallback(b9.c_2<? super Boolean, ? super String, x8.g_2> handler) {
        super(1);
        this.handler = (b9.c_2<Boolean, String, x8.g_2>) handler;
    }

    @Override
    public Object d(Object p1) {
        this.handleResponse((ApiResult) p1);
        return x8.g_2.a;
    }

    public final void handleResponse(ApiResult<ObjectResponse> response) {
        c9.f_2.e(response, "response");
        ResponseStatus status = response.getStatus();
        b9.c_2<Boolean, String, x8.g_2> callback;
        Boolean success;
        String message;
        switch (status) {
            // Success is reported with an empty message regardless of the response data.
            case SUCCESS:
                callback = this.handler;
                success = Boolean.TRUE;
                message = "";
                break;
            case ERROR: {
                Throwable error = response.getError();
                x8.g_2 result = null;
                if (error != null) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        String localizedMessage = cause.getLocalizedMessage();
                        if (localizedMessage != null) {
                            this.handler.c(Boolean.FALSE, c9.f_2.l("Не вдалося відправити повідомлення.  ", localizedMessage));
                            result = x8.g_2.a;
                        }
                    }
                }
                // Without a usable cause message, the generic failure text is sent once after the
                // switch. Otherwise the handler was already called and this returns.
                if (result == null) {
                    callback = this.handler;
                    success = Boolean.FALSE;
                    message = "\"Не вдалося відправити повідомлення. Невідома помилка. Спробуйте ще ...";
                    break;
                }
                return;
            }
            // Other statuses end without calling the handler.
            default:
                return;
        }

        callback.c(success, message);
    }
}
