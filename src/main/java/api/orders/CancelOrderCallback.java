package api.orders;

import network.ApiResult;
import app.api.ObjectResponse;
import status.ResponseStatus;

/**
 * Turns a cancel-order ApiResult into one (success, message) handler call, or no call for statuses
 * other than SUCCESS and ERROR.
 */
final class CancelOrderCallback extends c9.g_2 implements b9.b_2 {

    final b9.c_2<Boolean, String, x8.g_2> handler;

    CancelOrderCallback(b9.c_2<? super Boolean, ? super String, x8.g_2> handler) {
        super(1);
        this.handler = (b9.c_2<Boolean, String, x8.g_2>) handler;
    }

    /**
     * Untyped entry that forwards to handleResponse. A non-ApiResult argument throws
     * ClassCastException.
     */
    @Override
    public Object d(Object p1) {
        this.handleResponse((ApiResult) p1);
        return x8.g_2.a;
    }

    public final void handleResponse(ApiResult<ObjectResponse> response) {
        c9.f_2.e(response, "response");
        ResponseStatus status = response.getStatus();
        x8.g_2 result = null;
        switch (status) {
            // true reports success with "". false or a String value reports the retry text. Any
            // other value, or a null value, gives the unknown-error text.
            case SUCCESS: {
                ObjectResponse data = response.getData();
                if (data != null) {
                    b9.c_2<Boolean, String, x8.g_2> callback = this.handler;
                    Object value = data.getValue();
                    Boolean boolValue = value instanceof Boolean ? (Boolean) value : null;
                    x8.g_2 boolResult;
                    if (boolValue == null) {
                        boolResult = null;
                    } else {
                        if (boolValue) {
                            callback.c(Boolean.TRUE, "");
                        } else {
                            callback.c(Boolean.FALSE, "Не вдалося відмовитися від замовлення. Спробуйте ще ...");
                        }
                        boolResult = x8.g_2.a;
                    }
                    if (boolResult == null) {
                        Object message = data.getValue();
                        if (message instanceof String) {
                            callback.c(Boolean.FALSE, "Не вдалося відмовитися від замовлення. Спробуйте ще ...");
                            result = x8.g_2.a;
                        }
                    } else {
                        result = boolResult;
                    }
                    if (result == null) {
                        callback.c(Boolean.FALSE, "Неее вдалося відмовитися від замовлення. Невідома помилка.");
                    }
                    result = x8.g_2.a;
                }
                // Null data leaves result null, so it falls through to the unknown-error call
                // below the switch.
                if (result == null) {
                    break;
                }
                return;
            }
            case ERROR: {
                Throwable error = response.getError();
                // Only a cause with a localized message is shown. Otherwise the generic
                // unknown-error text is sent.
                if (error != null) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        String localizedMessage = cause.getLocalizedMessage();
                        if (localizedMessage != null) {
                            this.handler.c(Boolean.FALSE, c9.f_2.l("Не вдалося відмовитися від замовлення.  ", localizedMessage));
                            result = x8.g_2.a;
                        }
                    }
                }
                if (result == null) {
                    break;
                }
                return;
            }
            // Other statuses end without calling the handler.
            default:
                return;
        }

        this.handler.c(Boolean.FALSE, "Не вдалося відмовитися від замовлення. Невідома помилка.");
    }
}
