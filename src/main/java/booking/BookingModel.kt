/*
 * Declares what the main screen's controller supplies: menu and session data, the city's services
 * and which one is selected, location and map helpers, and the fare, order, payment and vote
 * calls. reverseGeocode, loadRoute, calculateMapPadding, requestFare, sendOrder, cancelOrder and
 * pay hand their outcome to a callback instead of returning it.
 */
package booking

import app.address.SideMenuItem
import app.address2.TripDetails
import app.api.CreateOrderRequest
import app.api.GeoFeature
import app.api.GeocodeResponse
import app.api.TariffResponse
import app.network.ApiResult
import app.order.VoteInfo
import app.order.PaymentType
import app.order.SavedCard
import com.google.android.gms.maps.model.LatLng
import models.Address2

/**
 * Data and backend calls of the main screen; app.orders.OrderController implements it.
 */
interface BookingModel {
    // side menu and session
    fun getMenuItems(): ArrayList<SideMenuItem>
    fun getMenuItemTitleRes(i: Int): Int
    fun getPhone(): String
    fun getTown(): String
    fun getCountryCode(): String
    fun getNotificationToken(): String?
    fun isLoggedIn(): Boolean
    fun clearSession()

    // services and city
    fun getServices(): ArrayList<TripDetails>
    fun getSelectedService(): Int
    fun selectService(i: Int)
    fun getCurrency(): String
    fun getDriverPhone(): String
    fun getMessage(type: String): String
    fun getCityCenter(): LatLng
    fun getCenter(): LatLng

    // location and map
    fun isLocationPermissionGranted(): Boolean
    fun isGpsEnabled(): Boolean
    /**
     * Nullable, unlike getCityCenter and getCenter, so callers must handle a missing position.
     */
    fun getLocation(): LatLng?
    fun isAddressReverse(): Boolean
    fun reverseGeocode(coordinate: LatLng, complete: (ApiResult<GeocodeResponse>) -> Unit)
    fun loadRoute(addresses: ArrayList<Address2>, complete: (ApiResult<GeoFeature>) -> Unit)
    fun calculateMapPadding(addressesCount: Int, result: (Int, Int, Int, Int) -> Unit)

    // fare and order
    fun requestFare(coords: List<List<Double>>, serviceId: Int, extOptions: ArrayList<String>, preorder: Boolean, intercity: Boolean, babyChair: Boolean, complete: (ApiResult<TariffResponse>) -> Unit)
    /**
     * Only builds and returns the body; nothing goes out until that body is passed to sendOrder.
     */
    fun createOrderRequest(cost: Int, preOrderTime: String, notes: String, addresses: ArrayList<Address2>, paymentType: PaymentType, recToken: String): CreateOrderRequest
    /**
     * The message is nullable, so the callback may get a success flag with no text.
     */
    fun sendOrder(body: CreateOrderRequest, complete: (Boolean, String?) -> Unit)
    fun cancelOrder(handler: (Boolean, String) -> Unit)
    fun pay(handler: (Boolean, String) -> Unit)
    fun getCard(): SavedCard?
    fun setVoteInfo(voteInfo: VoteInfo)
    fun getVoteInfo(): VoteInfo?
}
