/*
 * Immutable outcome of one request: a required status plus optional data and error.
 * ResponseCallback fills in the body with no error on success, or no data with the throwable on
 * failure.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import status.ResponseStatus;

public final class ApiResult<T> {
    private final T data;
    private final Throwable error;
    private final ResponseStatus status;

    public ApiResult(ResponseStatus type, T data, Throwable error) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.status = type;
        this.data = data;
        this.error = error;
    }

    public final T getData() {
        return data;
    }

    public final Throwable getError() {
        return error;
    }

    public final ResponseStatus getStatus() {
        return status;
    }
}
