/*
 * Turns the outcome of an order-creation request into one call of a (success, message) handler.
 * invoke casts the argument for handleResponse, which reads the body's value first as a Boolean
 * flag, then as a String, and finally falls back to the body's msg text. A SUCCESS or ERROR
 * response produces exactly one handler call, and any other status produces none.
 */
package api.orders;

import app.network.ApiResult;
import status.ResponseStatus;

final class CreateOrderCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    final kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit> handler;

    CreateOrderCallback(kotlin.jvm.functions.Function2<? super Boolean, ? super String, kotlin.Unit> handler) {
        super(1);
        this.handler = (kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit>) handler;
    }

    @Override
    public Object invoke(Object p1) {
        this.handleResponse((ApiResult) p1);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleResponse(ApiResult<app.api.ApiResult> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        ResponseStatus status = response.getStatus();
        // Null means no message has been sent yet. If it is still null at the end of a case,
        // control falls through to the unknown-error call after the switch.
        kotlin.Unit result = null;
        switch (status) {
            case SUCCESS:
                if (response.getData() != null) {
                    kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit> callback = this.handler;
                    Object value = response.getData().getValue();
                    Boolean boolValue = value instanceof Boolean ? (Boolean) value : null;
                    kotlin.Unit boolResult;
                    if (boolValue == null) {
                        boolResult = null;
                    } else {
                        if (boolValue) {
                            // Success passes null as the message, not an empty string, so handlers
                            // must accept a null message.
                            callback.invoke(Boolean.TRUE, null);
                        } else {
                            String errorDescription = "Не вдалося створити замовлення.";
                            Object msg = response.getData().getMsg();
                            String msgText = msg instanceof String ? (String) msg : null;
                            kotlin.Unit msgResult;
                            // A String msg is appended after the failure prefix and a space;
                            // otherwise the unknown-error suffix is appended. For example, a msg
                            // of no cars yields the prefix, a space, then no cars.
                            if (msgText == null) {
                                msgResult = null;
                            } else {
                                errorDescription = "Не вдалося створити замовлення. " + msgText;
                                msgResult = kotlin.Unit.INSTANCE;
                            }
                            if (msgResult == null) {
                                errorDescription = kotlin.jvm.internal.Intrinsics.stringPlus(errorDescription, " Невідома помилка.");
                            }
                            callback.invoke(Boolean.FALSE, errorDescription);
                        }
                        boolResult = kotlin.Unit.INSTANCE;
                    }
                    if (boolResult == null) {
                        // the value may hold the phone number instead of a flag
                        Object numberValue = response.getData().getValue();
                        // A String value is placed into a fixed failure message as the user's
                        // number.
                        String number = numberValue instanceof String ? (String) numberValue : null;
                        if (number == null) {
                            boolResult = null;
                        } else {
                            callback.invoke(Boolean.FALSE, "Ваш номер " + number + "!Причина: помилкові замовлення.");
                            boolResult = kotlin.Unit.INSTANCE;
                        }
                        if (boolResult == null) {
                            Object msg = response.getData().getMsg();
                            // With neither a Boolean nor a String value, a String msg decides the
                            // message: non-empty text is appended to the prefix, and an empty msg
                            // gives the unknown-error message.
                            CharSequence msgText = msg instanceof String ? (String) msg : null;
                            if (msgText != null) {
                                callback.invoke(Boolean.FALSE, msgText.length() > 0
                                        ? kotlin.jvm.internal.Intrinsics.stringPlus("Не вдалося створити замовлення. ", msgText)
                                        : "Не вдалося створити замовлення. Невідома помилка.");
                                result = kotlin.Unit.INSTANCE;
                            }
                        } else {
                            result = boolResult;
                        }
                    } else {
                        result = boolResult;
                    }
                    // Reached when neither the value nor msg can be used, for example when both
                    // are null.
                    if (result == null) {
                        callback.invoke(Boolean.FALSE, "Не вдалося створити замовлення. Невідома помилка.");
                    }
                    result = kotlin.Unit.INSTANCE;
                }
                if (result == null) {
                    break;
                }
                return;
            // Only the cause's localized message is shown. An error with no cause, or a cause
            // without a message, falls through to the generic text.
            case ERROR: {
                Throwable error = response.getError();
                if (error != null) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        String localizedMessage = cause.getLocalizedMessage();
                        if (localizedMessage != null) {
                            this.handler.invoke(Boolean.FALSE, kotlin.jvm.internal.Intrinsics.stringPlus("Не вдалося створити замовлення. ", localizedMessage));
                            result = kotlin.Unit.INSTANCE;
                        }
                    }
                }
                if (result == null) {
                    break;
                }
                return;
            }
            // Statuses other than SUCCESS and ERROR are ignored, and the handler is not called.
            default:
                return;
        }

        this.handler.invoke(Boolean.FALSE, "Не вдалося створити замовлення. Невідома помилка.");
    }
}
