/*
 * Retrofit callback that turns both outcomes into an ApiResult and passes it to the stored
 * function.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import status.ResponseStatus;

public final class ResponseCallback implements Callback {
    final Function1 callback;

    ResponseCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The trace is printed first, then the same throwable goes to the callback inside an ERROR
        // result.
        t.printStackTrace();
        callback.invoke(new ApiResult<>(ResponseStatus.ERROR, null, t));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Retrofit calls this for every HTTP response, so a non-2xx status also yields SUCCESS,
        // with body() null and thus null data.
        callback.invoke(new ApiResult<>(ResponseStatus.SUCCESS, response.body(), null));
    }


}
