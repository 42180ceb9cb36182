/*
 * Supplies the history screen's data: title, currency, service titles looked up by short name, and
 * a load that reports its OrderHistoryResponse outcome as an ApiResult passed to the callback.
 */
package app.flow;

import app.api.OrderHistoryResponse;
import app.api.PhoneRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.network.ApiResult;

public interface HistoryDataSource {

    String getTitle();

    String getCurrency();

    void cancelLoad();

    String findServiceTitle(String shortName);

    PhoneRequest getRequest();

    void load(PhoneRequest request,
              Function1<? super ApiResult<OrderHistoryResponse>,
                      Unit> callback);
}
