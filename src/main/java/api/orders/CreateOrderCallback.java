package api.orders;

import network.ApiResult;
import api.OrderResponse;
import status.ResponseStatus;

/**
 * Turns a create-order ApiResult into one (success, message) handler call, or none for statuses
 * other than SUCCESS and ERROR.
 */
final class CreateOrderCallback extends c9.g_2 implements b9.b_2 {

    final b9.c_2<Boolean, String, x8.g_2> handler;

    CreateOrderCallback(b9.c_2<? super Boolean, ? super String, x8.g_2> handler) {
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

    public final void handleResponse(ApiResult<OrderResponse> response) {
        c9.f_2.e(response, "response");
        ResponseStatus status = response.getStatus();
        x8.g_2 result = null;
        switch (status) {
            case SUCCESS:
                if (response.getData() != null) {
                    b9.c_2<Boolean, String, x8.g_2> callback = this.handler;
                    Object value = response.getData().getValue();
                    Boolean boolValue = value instanceof Boolean ? (Boolean) value : null;
                    x8.g_2 boolResult;
                    if (boolValue == null) {
                        boolResult = null;
                    } else {
                        // On success the message is null, not "", unlike the cancel callbacks.
                        if (boolValue) {
                            callback.c(Boolean.TRUE, null);
                        } else {
                            // A String msg is appended to the failure text. Without one, "
                            // Невідома помилка." is appended instead.
                            String errorDescription = "Не вдалося створити замовлення.";
                            Object msg = response.getData().getMsg();
                            String msgText = msg instanceof String ? (String) msg : null;
                            x8.g_2 msgResult;
                            if (msgText == null) {
                                msgResult = null;
                            } else {
                                errorDescription = "Не вдалося створити замовлення. " + msgText;
                                msgResult = x8.g_2.a;
                            }
                            if (msgResult == null) {
                                errorDescription = c9.f_2.l(errorDescription, " Невідома помилка.");
                            }
                            callback.c(Boolean.FALSE, errorDescription);
                        }
                        boolResult = x8.g_2.a;
                    }
                    // Checked only when the value is not a Boolean, so a flag always takes
                    // priority over the number text.
                    if (boolResult == null) {
                        // the value may hold the phone number instead of a flag
                        Object numberValue = response.getData().getValue();
                        String number = numberValue instanceof String ? (String) numberValue : null;
                        if (number == null) {
                            boolResult = null;
                        } else {
                            callback.c(Boolean.FALSE, "Ваш номер " + number + "!Причина: помилкові замовлення.");
                            boolResult = x8.g_2.a;
                        }
                        // A non-empty msg is appended. An empty msg gives the unknown-error text.
                        // A non-String msg falls to the check below.
                        if (boolResult == null) {
                            Object msg = response.getData().getMsg();
                            CharSequence msgText = msg instanceof String ? (String) msg : null;
                            if (msgText != null) {
                                callback.c(Boolean.FALSE, msgText.length() > 0
                                        ? c9.f_2.l("Не вдалося створити замовлення. ", msgText)
                                        : "Не вдалося створити замовлення. Невідома помилка.");
                                result = x8.g_2.a;
                            }
                        } else {
                            result = boolResult;
                        }
                    } else {
                        result = boolResult;
                    }
                    if (result == null) {
                        callback.c(Boolean.FALSE, "Не вдалося створити замовлення. Невідома помилка.");
                    }
                    result = x8.g_2.a;
                }
                // Null data leaves result null and reaches the unknown-error call after the
                // switch.
                if (result == null) {
                    break;
                }
                return;
            case ERROR: {
                Throwable error = response.getError();
                // Without a cause that has a localized message, control breaks out to the generic
                // unknown-error call.
                if (error != null) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        String localizedMessage = cause.getLocalizedMessage();
                        if (localizedMessage != null) {
                            this.handler.c(Boolean.FALSE, c9.f_2.l("Не вдалося створити замовлення. ", localizedMessage));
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

        this.handler.c(Boolean.FALSE, "Не вдалося створити замовлення. Невідома помилка.");
    }
}
