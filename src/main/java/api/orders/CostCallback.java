package api.orders;

import app.api.TariffResponse;
import network.ApiResult;

/**
 * Passes every cost result to complete unchanged, including errors. Interpreting the status is
 * left to the caller.
 */
final class CostCallback extends c9.g_2 implements b9.b_2 {

    final b9.b_2<ApiResult<TariffResponse>, x8.g_2> handler;

    CostCallback(b9.b_2<? super ApiResult<TariffResponse>, x8.g_2> complete) {
        super(1);
        this.handler = (b9.b_2<ApiResult<TariffResponse>, x8.g_2>) (b9.b_2) complete;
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

    public final void handleResponse(ApiResult<TariffResponse> response) {
        c9.f_2.e(response, "response");
        handler.d(response);
    }
}
