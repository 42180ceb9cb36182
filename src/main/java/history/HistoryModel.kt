package history

import app.api.OrderHistoryResponse
import app.api.PhoneRequest
import app.client.ApiClient
import app.flow.HistoryDataSource
import app.network.ApiCall
import app.network.ApiResult
import com.pk.taxiclient.App
import com.pk.taxiclient.libs.network.retrofit.ApiService
import retrofit2.Call
import taxi.db.TaxiDatabase

/**
 * The order history (get_history) and the services it is matched against: title is the selected
 * service's name, currency the currency, findServiceTitle(shortName) the name of the service with that short name.
 */
class HistoryModel : HistoryDataSource {

    private var historyCall: Call<OrderHistoryResponse>? = null

    override fun getTitle(): String = App.prefs.getSelectedService()?.name ?: ""

    override fun getCurrency(): String = App.prefs.getCurrency()

    /** Drops the history request still under way. */
    override fun cancelLoad() {
        historyCall?.cancel()
        historyCall = null
    }

    /** null when no known service has this short name. */
    override fun findServiceTitle(shortName: String?): String? =
        TaxiDatabase.getInstance().getServices("short_name=?", shortName ?: "").firstOrNull()?.name

    override fun getRequest(): PhoneRequest {
        val request = PhoneRequest()
        request.setAction("get_history")
        request.setPhone(App.prefs.getPhoneNumber().replace(Regex("[^\\d+]"), ""))
        return request
    }

    override fun load(request: PhoneRequest, callback: (ApiResult<OrderHistoryResponse>) -> Unit) {
        val call = ApiClient.getRetrofit().create(ApiService::class.java).getHistory(request)
        historyCall = call
        ApiCall(call).enqueue(callback)
    }
}
