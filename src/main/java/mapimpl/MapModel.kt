package mapimpl

import android.location.LocationManager
import app.api.GeocodeResponse
import app.client.ApiClient
import app.map2.MapState
import app.network.ApiCall
import app.network.ApiResult
import com.google.android.gms.maps.model.LatLng
import com.pk.taxiclient.App
import com.pk.taxiclient.libs.network.retrofit.ApiService
import retrofit2.Call

/**
 * The map screen's data: where the map starts (the last known location, else the selected city's
 * centre), whether GPS is on, and the address under the map's centre (reverse geocode, through
 * ApiClient: its base URL serves the geocoder too).
 */
class MapModel : MapState {

    private var centreLookup: Call<GeocodeResponse>? = null
    private var centreSeen = false

    /** True once the map has reported its centre. */
    override fun isMapReady(): Boolean = centreSeen

    /** True while the address under the newest centre is still being looked up. */
    override fun isCameraMoving(): Boolean = centreLookup != null

    override fun isLocationEnabled(): Boolean =
        App.instance.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    override fun getPosition(): LatLng? {
        val location = App.prefs.getLocation()
        if (location != null) {
            return LatLng(location.latitude, location.longitude)
        }
        val service = App.prefs.getSelectedService() ?: return null
        return LatLng(service.cityCenterLat ?: return null, service.cityCenterLng ?: return null)
    }

    /** A newer centre drops the lookup still under way for an older one. */
    override fun fetchAddress(location: LatLng, callback: (ApiResult<GeocodeResponse>) -> Unit) {
        centreSeen = true
        centreLookup?.cancel()
        val call = ApiClient.getRetrofit()
            .create(ApiService::class.java)
            .getWayY("${location.longitude},${location.latitude}", "json")
        centreLookup = call
        ApiCall(call).enqueue { result ->
            if (centreLookup === call) {
                centreLookup = null
                callback(result)
            }
        }
    }
}
