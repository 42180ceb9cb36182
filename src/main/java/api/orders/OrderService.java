/*
 * Sends order requests to the server through Retrofit and routes each response to a callback
 * object that translates it for the caller's handler. Every method builds a fresh ApiService,
 * wraps the Retrofit call in ApiCall and enqueues it, so all results arrive asynchronously.
 * getCost is the only method with shared state: a static reference to the latest cost call, which
 * each new cost request replaces.
 */
package api.orders;

import com.pk.taxiclient.App;
import com.pk.taxiclient.libs.network.retrofit.ApiService;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCall;
import app.network.ApiResult;

import app.client.ApiClient;

import retrofit2.Call;

import app.api.CreateOrderRequest;
import app.api.ImeiRequest;
import app.api.OrderOptionsRequest;
import app.api.TariffResponse;

public final class OrderService {
    public static final OrderService instance = new OrderService();
    /**
     * Holds the most recent cost request. It is static, so it is shared by all callers.
     */
    private static Call<TariffResponse> costCall;

    private OrderService() { }

    /**
     * Results are handled in CancelOrderCallback, and the handler gets true only when the body's
     * value is Boolean true.
     */
    public final void cancelOrder(ImeiRequest order, kotlin.jvm.functions.Function2<? super Boolean, ? super String, kotlin.Unit> handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(order, "order");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
        Call call = ApiClient.getRetrofit().create(ApiService.class).setCancelOrder(order);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(call, "call");
        new ApiCall<>(call).enqueue(new CancelOrderCallback(handler));
    }

    /**
     * CreateOrderCallback reports success only for a Boolean true value, and passes a null message
     * with it.
     */
    public final void createOrder(CreateOrderRequest order, kotlin.jvm.functions.Function2<? super Boolean, ? super String, kotlin.Unit> handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(order, "order");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
        Call call = ApiClient.getRetrofit().create(ApiService.class).createOrder(order);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(call, "call");
        new ApiCall<>(call).enqueue(new CreateOrderCallback(handler));
    }

    public final void getCost(List<? extends List<Double>> coords, int fstrId, ArrayList<String> extOptions, boolean preorder, boolean intercity, boolean babyChair, kotlin.jvm.functions.Function1<? super ApiResult<TariffResponse>, kotlin.Unit> complete) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coords, "coords");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(extOptions, "extOptions");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(complete, "complete");
        OrderOptionsRequest request = new OrderOptionsRequest();
        request.setAction("cost");
        request.setFstrId(fstrId);
        App.Companion companion = App.Companion;
        request.setService(companion.getPrefs().getTaxiShortName());
        request.setCoords((List) coords);
        request.setPreorder(preorder);
        request.setIntercity(intercity);
        // An empty option list leaves the field unset instead of sending an empty list.
        if (!extOptions.isEmpty()) {
            request.setPayExtendedOptions(extOptions);
        }
        String phone = companion.getPrefs().getPhoneNumber();
        // keep only digits and '+'
        request.setPhone(new kotlin.text.Regex("[^\\d+]").replace(phone, ""));
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        // drop the previous cost request, cancelling it if it was already started
        Call<TariffResponse> previousCall = costCall;
        if (previousCall != null) {
            // Only a call that has already been executed is cancelled; one that has not is simply
            // forgotten.
            if (previousCall.isExecuted()) {
                previousCall.cancel();
            }
            costCall = null;
        }

        // The new call is recorded before it is enqueued, so the next getCost can cancel it.
        Call cost = service.getCost(request);
        costCall = cost;
        kotlin.jvm.internal.Intrinsics.checkNotNull(cost);
        new ApiCall<>(cost).enqueue(new CostCallback(complete));
    }

    /**
     * Uses the same cancel endpoint as cancelOrder, but reports through SendMessageCallback, which
     * treats any SUCCESS status as success without reading the body.
     */
    public final void cancelOrderWithMessage(ImeiRequest order, kotlin.jvm.functions.Function2<? super Boolean, ? super String, kotlin.Unit> handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(order, "order");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
        Call call = ApiClient.getRetrofit().create(ApiService.class).setCancelOrder(order);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(call, "call");
        new ApiCall<>(call).enqueue(new SendMessageCallback(handler));
    }
}
