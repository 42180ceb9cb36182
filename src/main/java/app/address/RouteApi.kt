package app.address

import app.api.GeoFeature
import app.client.ApiClient
import app.network.ApiCall
import app.network.ApiResult
import com.pk.taxiclient.libs.network.retrofit.ApiService

/**
 * Asks the route service for the road route through the given points (each "lng,lat").
 */
class RouteApi private constructor() {

    /** waypoints are "lng,lat" pairs joined by "|"; the route comes back with its geometry. */
    fun fetchRoute(origin: String, destination: String, waypoints: String, complete: (ApiResult<GeoFeature>) -> Unit) {
        val call = ApiClient.getRetrofit().create(ApiService::class.java)
            .getVisicomRoute(origin, destination, waypoints, "path", "")
        ApiCall(call).enqueue {
            complete(it)
        }
    }

    companion object {
        val instance = RouteApi()
    }
}
