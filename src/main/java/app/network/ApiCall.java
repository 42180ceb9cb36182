/*
 * Wraps a Retrofit Call so the caller gets a single ApiResult. enqueue starts the request
 * asynchronously, and ResponseCallback turns either outcome into that result.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;

import kotlin.Unit;

public final class ApiCall<T> {
    private final Call<T> call;

    public ApiCall(Call<T> call) {
        Intrinsics.checkNotNullParameter(call, "call");
        this.call = call;
    }

    public void enqueue(Function1<? super ApiResult<T>, Unit> complete) {
        Intrinsics.checkNotNullParameter(complete, "complete");
        call.enqueue(new ResponseCallback(complete));
    }


}
