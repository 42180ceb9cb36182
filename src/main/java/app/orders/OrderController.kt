/*
 * Backs the booking screens by reading and writing app preferences and the local TaxiDatabase, and
 * by passing requests to the order, route and geocoding services, whose results come back through
 * callbacks. Two lists are shared between calls. services is refreshed by getServices and then
 * indexed by getSelectedService and selectService, so positions only match the list as last
 * loaded. menuItems is changed in place by getMenuItems, and getMenuItemTitleRes must use
 * positions from that result. To place an order, createOrderRequest builds the body and sendOrder
 * sends it.
 */
package app.orders

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import models.Address2
import api.orders.CardManager
import api.orders.OrderService
import app.address.AppEnvironment
import app.address.SideMenuItem
import app.address.RouteApi
import app.address2.TripDetails
import app.api.CreateOrderRequest
import app.api.GeoFeature
import app.api.GeocodeResponse
import app.api.ImeiRequest
import app.api.RouteAddress
import app.api.TariffResponse
import app.client.ApiClient
import app.network.ApiCall
import app.network.ApiResult
import app.order.VoteInfo
import app.order.PaymentType
import app.order.SavedCard
import booking.BookingModel
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.AddressListPadding as AddressPadding
import com.pk.taxiclient.libs.network.retrofit.ApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import taxi.db.TaxiDatabase
import java.util.Locale

class OrderController : BookingModel {
    /**
     * Loaded once at construction, filtered by the upper-cased stored city. getServices() refreshes
     * it, and getSelectedService() and selectService() index into whatever was loaded last.
     */
    private var services: ArrayList<TripDetails> = TaxiDatabase.getInstance().getServices("city_upper=?", App.prefs.getTown().uppercase(Locale.getDefault()))
    /**
     * Position 1 is reserved for the cards entry: getMenuItems inserts or removes it there, so the
     * other items shift by one.
     */
    private var menuItems = arrayListOf(
            SideMenuItem(R.string.str_nav_history, "ic_history"),
            SideMenuItem(R.string.str_nav_my_addresses, "ic_my_addresses"),
            SideMenuItem(R.string.str_nav_feedback, "ic_feedback"),
            SideMenuItem(R.string.str_nav_about, "ic_info"),
            SideMenuItem(R.string.str_nav_exit, "ic_exit")
        )

    override fun setVoteInfo(voteInfo: VoteInfo) {
        App.prefs.setVoteInfo(Gson().toJson(voteInfo))
    }

    override fun getCityCenter(): LatLng {
        return AppEnvironment.getCoordinates(App.prefs.getTown())
    }

    override fun cancelOrder(handler: (Boolean, String) -> Unit) {
        val body = ImeiRequest()
        body.setAction("cancel_order")
        // Keeps only digits and '+', e.g. "+38 (050) 123-45-67" becomes "+380501234567";
        // createOrderRequest and pay normalise the phone the same way.
        body.setPhone(App.prefs.getPhoneNumber().replace("[^\\d+]".toRegex(), ""))
        body.setImei(App.instance.deviceId)
        OrderService.instance.cancelOrder(body) { success, message ->
            handler(success, message)
        }
    }

    override fun getCenter(): LatLng {
        return AppEnvironment.getCoordinates(App.prefs.getTown())
    }

    override fun getDriverPhone(): String {
        // Yields "" when no service is selected, and trims spaces and control characters (anything
        // at or below ' ') from both ends.
        return App.prefs.getSelectedService()?.getDispatcherPhone().orEmpty().trim { it <= ' ' }
    }

    override fun getCountryCode(): String {
        // The region is compared case-insensitively: "Crimea" gives "RU", and any other region,
        // including an empty one, gives "UA".
        return if(App.prefs.getRegion().lowercase(Locale.getDefault()) == "crimea") "RU" else "UA"
    }

    override fun loadRoute(addresses: ArrayList<Address2>, complete: (ApiResult<GeoFeature>) -> Unit) {
        // With fewer than two addresses nothing is fetched and complete is never called, so
        // callers must not wait on it in that case.
        if(addresses.size >= 2) {
            val originPoint = "${addresses[0].lng},${addresses[0].lat}"
            val destPoint = "${addresses[addresses.size - 1].lng},${addresses[addresses.size - 1].lat}"
            var pointsString = ""
            // Starts at index 1, so the list holds every address after the origin, destination
            // included; for three addresses it is "lng1,lat1|lng2,lat2".
            for(i in 1..addresses.size - 1) {
                pointsString += if(pointsString == "") "${addresses[i].lng},${addresses[i].lat}"
                else "|${addresses[i].lng},${addresses[i].lat}"
            }
            RouteApi.instance.fetchRoute(originPoint, destPoint, pointsString) { complete(it) }
        }
    }

    override fun clearSession() {
        App.prefs.reset()
        // Also empties the saved-card table, so no card outlives the cleared preferences.
        TaxiDatabase.getInstance().clearTable("card")
    }

    override fun createOrderRequest(cost: Int, preOrderTime: String, notes: String, addresses: ArrayList<Address2>, paymentType: PaymentType, recToken: String): CreateOrderRequest {
        val o = CreateOrderRequest()
        Log.i("TEST model", addresses.toString())
        o.setAction("create_order")
        o.setImei(App.instance.deviceId)
        o.setCity(App.prefs.getTown())
        o.setService(App.prefs.getTaxiShortName())
        o.setPhone(App.prefs.getPhoneNumber().replace("[^\\d+]".toRegex(), ""))
        o.setFcost(cost.toString())
        o.setFpdate(preOrderTime)
        o.setFadNote(notes)
        o.setPaymentType(paymentType.value())
        o.setRecToken(recToken)
        // Throws if addresses is empty; the first address also becomes the pickup fields and
        // coordinates of the order.
        val firstAddr = addresses[0]
        // When street and address differ they are joined as "street - address" and cut to 95
        // characters; otherwise the address alone is sent, uncut.
        o.setFadStr(
                if(firstAddr.street != firstAddr.address) "${truncateString("${firstAddr.street} - ${firstAddr.address}")}"
                else firstAddr.address)
        // An empty house or entrance is sent as the literal text "null" rather than an empty
        // string.
        o.setFadH(if(firstAddr.house.isEmpty()) "null" else firstAddr.house)
        o.setFadPo(if(firstAddr.po.isEmpty()) "null" else firstAddr.po)
        o.setLat(firstAddr.lat)
        o.setLng(firstAddr.lng)
        o.setEndpoint("<${App.prefs.getNotificationToken()}>")
        val list = arrayListOf<RouteAddress>()
        // Every address, the pickup included, is repeated in the route list with the same joining,
        // truncation and "null" rules as the pickup fields.
        addresses.forEach {
            val bodyAddress = RouteAddress()
            bodyAddress.setAddr(
                    if(it.street != it.address) "${truncateString("${it.street} - ${it.address}")}"
                    else it.address)
            bodyAddress.setHouse(
                    if (it.house.isEmpty()) "null"
                    else it.house
            )
            bodyAddress.setPo(
                    if (it.po.isEmpty()) "null"
                    else it.po
            )
            bodyAddress.setLat(it.lat)
            bodyAddress.setLng(it.lng)
            list.add(bodyAddress)
        }
        o.setFadRoute(list)
        return o
    }

    override fun getPhone(): String {
        return App.prefs.getPhoneNumber()
    }

    override fun getServices(): ArrayList<TripDetails> {
        services = TaxiDatabase.getInstance().getServices("city_upper=?", App.prefs.getTown().uppercase(Locale.getDefault()))
        // In the order the screens sort it to (rank, highest first), so that a position names one service.
        services.sortByDescending { it.sortIndex }
        return services
    }

    override fun getNotificationToken(): String? {
        return App.prefs.getNotificationToken()
    }

    override fun isLoggedIn(): Boolean {
        return App.prefs.getPhoneNumber() != ""
    }

    override fun getSelectedService(): Int {
        var selectedIndex = 0
        // Uses a case-insensitive match on the stored short name; if several match the last index
        // wins, and if none match (or the list is empty) 0 is returned.
        for((index, c) in services.withIndex()) {
            if(App.prefs.getTaxiShortName().lowercase(Locale.getDefault()) == c.shortName?.lowercase(Locale.getDefault())) {
                selectedIndex = index
            }
        }
        return selectedIndex
    }

    override fun reverseGeocode(coordinate: LatLng, complete: (ApiResult<GeocodeResponse>) -> Unit) {
        // A new Retrofit client is built per call, and its callback executor posts to the main
        // looper, so complete runs on the UI thread.
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiClient.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        val service = retrofit.create(ApiService::class.java)
        // The geocoder takes the point as "longitude,latitude"
        val call = service.getWayY("${coordinate.longitude},${coordinate.latitude}", "json")
        ApiCall(call).enqueue {
            complete(it)
        }
    }

    /**
     * Copies the chosen service's city, centre, id and short name into preferences;
     * getSelectedService later finds it again by short name.
     */
    override fun selectService(i: Int) {
        // i must be a valid index into services as last loaded.
        App.prefs.setTaxiCity(services[i].citySys)
        App.prefs.setCityCenterLat(services[i].cityCenterLat.toString())
        App.prefs.setCityCenterLng(services[i].cityCenterLng.toString())
        App.prefs.setSelectedServiceId(services[i].id.toString())
        App.prefs.setTaxiShortName(services[i].shortName)
    }

    override fun getCard(): SavedCard? {
        return CardManager.instance.getActiveCard()
    }

    override fun isLocationPermissionGranted(): Boolean {
        // True when at least one of fine or coarse location is granted; false only when both are
        // denied.
        return !(ContextCompat.checkSelfPermission(App.instance.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(App.instance.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
    }

    override fun isGpsEnabled(): Boolean {
        return App.instance.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun sendOrder(body: CreateOrderRequest, complete: (Boolean, String?) -> Unit) {
        OrderService.instance.createOrder(body) { success, message -> complete(success, message) }
    }

    override fun getTown(): String {
        return App.prefs.getTown()
    }

    override fun getLocation(): LatLng? {
        val location = App.prefs.getLocation()
        return if(location != null) {
            LatLng(location.latitude, location.longitude)
        } else null
    }

    override fun calculateMapPadding(addressesCount: Int, result: (Int, Int, Int, Int) -> Unit) {
        // Maps address counts 2 to 5 to a top padding; any other count, including 0, 1 or more
        // than 5, takes the else branch.
        val physicalPadding =
                when(addressesCount) {
                    2 -> AddressPadding.TOP_TWO_ADDRESSES_PADDING
                    3 -> AddressPadding.TOP_THREE_ADDRESSES_PADDING
                    4 -> AddressPadding.TOP_FOUR_ADDRESSES_PADDING
                    5 -> AddressPadding.TOP_FIVE_ADDRESSES_PADDING
                    else -> {
                        // For other counts only a default top padding is given, with zero sides
                        // and bottom, and the method returns before the general result call.
                        result(0, AddressPadding.DEFAULT.dp.toInt(), 0, 0)
                        return
                    }
                }
        // The values go to result in the order left, top, right, bottom: 16 dp each side,
        // converted to pixels, plus the bottom padding.
        result(
                AppEnvironment.dpToPx(16f).toInt(),
                physicalPadding.dp.toInt(),
                AppEnvironment.dpToPx(16f).toInt(),
                AppEnvironment.dpToPx(AddressPadding.BOTTOM_PADDING.dp).toInt()
        )
    }

    override fun getMenuItems(): ArrayList<SideMenuItem> {
        // The cards entry is shown when either card payment or driver card is allowed, and hidden
        // only when both are off.
        if(!App.prefs.isPaymentByCardEnabled() && !App.prefs.isDriverCardAllowed()) {
            // Checking the title first keeps repeated calls from removing another item or adding a
            // second cards entry.
            if(menuItems[1].titleRes == R.string.str_nav_cards) { //ne vivodit cards
                menuItems.removeAt(1)
            }
        } else if(menuItems[1].titleRes != R.string.str_nav_cards) {
            menuItems.add(1, SideMenuItem(R.string.str_nav_cards, "ic_card_menu"))
        }
        return menuItems
    }

    override fun getMenuItemTitleRes(i: Int): Int {
        // i must index the list as last returned by getMenuItems, since the cards entry moves
        // every later item.
        return menuItems[i].titleRes
    }

    override fun getVoteInfo(): VoteInfo? {
        // A missing stored value gives null without calling Gson; the stored text is what
        // setVoteInfo wrote.
        val json = App.prefs.getVoteInfo() ?: return null
        return Gson().fromJson(json, VoteInfo::class.java)
    }

    override fun requestFare(coords: List<List<Double>>, serviceId: Int, extOptions: ArrayList<String>, preorder: Boolean, intercity: Boolean, babyChair: Boolean, complete: (ApiResult<TariffResponse>) -> Unit) {
        // extOptions is not forwarded; an empty list is sent instead
        val temp = ArrayList<String>()
        OrderService.instance.getCost(coords, serviceId, temp, preorder, intercity, babyChair, complete)
    }

    override fun pay(handler: (Boolean, String) -> Unit) {
        // Builds the same request as cancelOrder, with action "set_status", and sends it through
        // cancelOrderWithMessage.
        val body = ImeiRequest()
        body.setAction("set_status")
        body.setPhone(App.prefs.getPhoneNumber().replace("[^\\d+]".toRegex(), ""))
        body.setImei(App.instance.deviceId)
        OrderService.instance.cancelOrderWithMessage(body) { success, message ->
            handler(success, message)
        }
    }

    override fun getMessage(type: String): String {
        // The also block returns the looked-up message directly; the lookup uses the short name of
        // the current service and the given type.
        TaxiDatabase.getInstance().getPaymentMessage(App.prefs.getTaxiShortName(), type).also { return it }
    }

    override fun getCurrency(): String {
        return App.prefs.getCurrency()
    }

    /**
     * Map-centre addresses come from the reverse geocoder rather than the device Geocoder.
     */
    override fun isAddressReverse(): Boolean {
        return true
    }

    /**
     * Cuts text of 95 characters or more to its first 95 and returns shorter text unchanged.
     */
    private fun truncateString(text: String): String {
        return if(text.length >= 95) text.substring(0, 95)
        else text
    }
}
