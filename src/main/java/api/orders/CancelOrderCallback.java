/*
 * Turns the outcome of an order-cancel request into one call of a (success, message) handler.
 * ApiCall invokes this object as a one-argument function, and invoke casts the argument and passes
 * it to handleResponse, which reads the status and the body's value. A SUCCESS or ERROR response
 * produces exactly one handler call, and any other status produces none.
 */
package api.orders;

import app.network.ApiResult;
import app.api.ObjectResponse;
import status.ResponseStatus;

final class CancelOrderCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    final kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit> handler;

    CancelOrderCallback(kotlin.jvm.functions.Function2<? super Boolean, ? super String, kotlin.Unit> handler) {
        // Arity 1 tells the Kotlin lambda base class that this object takes one argument.
        super(1);
        this.handler = (kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit>) handler;
    }

    @Override
    public Object invoke(Object p1) {
        // An argument that is not an ApiResult fails here with a ClassCastException.
        this.handleResponse((ApiResult) p1);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleResponse(ApiResult<ObjectResponse> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        ResponseStatus status = response.getStatus();
        // Stays null until the handler has been called. If it is still null at the end of a case,
        // nothing has been reported, and control falls through to the generic unknown-error call
        // after the switch.
        kotlin.Unit result = null;
        switch (status) {
            case SUCCESS: {
                ObjectResponse data = response.getData();
                if (data != null) {
                    kotlin.jvm.functions.Function2<Boolean, String, kotlin.Unit> callback = this.handler;
                    Object value = data.getValue();
                    // A Boolean value is the server's verdict: true reports success with an empty
                    // message, and false reports the retry failure message.
                    Boolean boolValue = value instanceof Boolean ? (Boolean) value : null;
                    kotlin.Unit boolResult;
                    if (boolValue == null) {
                        boolResult = null;
                    } else {
                        if (boolValue) {
                            callback.invoke(Boolean.TRUE, "");
                        } else {
                            callback.invoke(Boolean.FALSE, "Не вдалося відмовитися від замовлення. Спробуйте ще ...");
                        }
                        boolResult = kotlin.Unit.INSTANCE;
                    }
                    if (boolResult == null) {
                        Object message = data.getValue();
                        // A String value is not shown to the user; it is reported as the same
                        // failure as a false flag.
                        if (message instanceof String) {
                            callback.invoke(Boolean.FALSE, "Не вдалося відмовитися від замовлення. Спробуйте ще ...");
                            result = kotlin.Unit.INSTANCE;
                        }
                    } else {
                        result = boolResult;
                    }
                    // Reached when the value is neither a Boolean nor a String, including when it
                    // is null.
                    if (result == null) {
                        callback.invoke(Boolean.FALSE, "Неее вдалося відмовитися від замовлення. Невідома помилка.");
                    }
                    result = kotlin.Unit.INSTANCE;
                }
                if (result == null) {
                    break;
                }
                return;
            }
            // Only the cause's localized message is shown. An error with no cause, or a cause
            // without a message, falls through to the generic text.
            case ERROR: {
                Throwable error = response.getError();
                if (error != null) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        String localizedMessage = cause.getLocalizedMessage();
                        if (localizedMessage != null) {
                            this.handler.invoke(Boolean.FALSE, kotlin.jvm.internal.Intrinsics.stringPlus("Не вдалося відмовитися від замовлення.  ", localizedMessage));
                            result = kotlin.Unit.INSTANCE;
                        }
                    }
                }
                if (result == null) {
                    break;
                }
                return;
            }
            // Statuses other than SUCCESS and ERROR return without calling the handler.
            default:
                return;
        }

        this.handler.invoke(Boolean.FALSE, "Не вдалося відмовитися від замовлення. Невідома помилка.");
    }
}
