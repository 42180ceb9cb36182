package app.network;

import c9.Intrinsics;

import b9.Function1;

import retrofit2.Call;

import x8.Unit;

/**
 * Wraps a Retrofit call so that each request reports a single ApiResult to one completion
 * function.
 */
public final class ApiCall<T> {
    private final Call<T> call;

    public ApiCall(Call<T> call) {
        Intrinsics.e(call, "call");
        this.call = call;
    }

    public void enqueue(Function1<? super ApiResult<T>, Unit> complete) {
        Intrinsics.e(complete, "complete");
        call.enqueue(new ResponseCallback(complete));
    }


}
