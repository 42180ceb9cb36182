/*
 * Forwards the result of a fare-cost request unchanged to the completion function, for every
 * status, and leaves all interpretation to the caller. invoke casts the raw argument and passes it
 * through handleResponse.
 */
package api.orders;

import app.api.TariffResponse;
import app.network.ApiResult;

final class CostCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    final kotlin.jvm.functions.Function1<ApiResult<TariffResponse>, kotlin.Unit> handler;

    CostCallback(kotlin.jvm.functions.Function1<? super ApiResult<TariffResponse>, kotlin.Unit> complete) {
        super(1);
        this.handler = (kotlin.jvm.functions.Function1<ApiResult<TariffResponse>, kotlin.Unit>) (kotlin.jvm.functions.Function1) complete;
    }

    @Override
    public Object invoke(Object p1) {
        this.handleResponse((ApiResult) p1);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleResponse(ApiResult<TariffResponse> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        // No status check is done here, unlike in the order callbacks.
        handler.invoke(response);
    }
}
