package mapimpl

import app.map2.MapEventListener
import app.map2.MapState
import app.map2.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.pk.taxiclient.libs.IntentKey
import models.Address2

/**
 * Picks an address on the map: the address under the map's centre is looked up whenever the map
 * stops, shown, and returned to the address screen on "ready".
 */
class MapPresenter(private val view: MapView, private val model: MapState) : MapEventListener {

    private var address: Address2? = null

    /** The screen opens: location updates stop, and a GPS warning shows when GPS is off. */
    override fun onScreenOpened() {
        view.stopLocationUpdates()
        if (!model.isLocationEnabled()) {
            view.showGpsDisabledDialog()
        }
    }

    /** The map is ready or "my location" was tapped: the map centres on the user's position. */
    override fun onLocateUser() {
        model.position?.let { view.moveCamera(it) }
    }

    /** The map stopped at a new centre. */
    override fun onCenterChanged(newPosition: LatLng) {
        address = null
        model.fetchAddress(newPosition) { result ->
            val response = result.data ?: return@fetchAddress
            val text = response.address
            view.showAddress(text)
            if (text != "Неверный адрес!") {
                val picked = Address2()
                picked.setAddress(text)
                picked.setLatitude(newPosition.latitude)
                picked.setLongitude(newPosition.longitude)
                address = picked
            }
        }
    }

    /** "Ready": the address under the centre goes back, once it is known. */
    override fun onReadyClicked() {
        if (!model.isMapReady() || model.isCameraMoving()) {
            return
        }
        address?.let { view.finishWithResult(IntentKey.ADDRESSES_FROM_ENTER_ADDRESS.value(), Gson().toJson(it)) }
    }

    override fun onRoutesUpdated(routes: ArrayList<Address2>) {
        view.showRoutes(routes)
    }
}
