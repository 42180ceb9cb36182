/*
 * Acts as the presenter for the booking map screen: it turns map gestures, bus events, poller
 * callbacks and activity results into edits of one Order held in booking, and pushes each change
 * to the view. Stops are a list whose position and stored index are kept equal, the cached route
 * is cleared whenever stops change, and the fare is recalculated from the stops through the model.
 * Once an order is placed, the status poller drives onStateChanged; that flow moves through
 * searching, driver states, completion or a countdown that cancels and then resubmits. Most view
 * calls happen on the UI thread, and background geocoder results are posted back with
 * runOnUiThread.
 */
package app.orders

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import api.orders.AddressLookup
import api.orders.OrderStatusPoller
import app.address.AppEnvironment
import models.Address2
import app.api.GeoFeature
import app.api.GeocodeResponse
import app.api.CityListResponse
import booking.BookingModel
import booking.BookingPresenterContract
import booking.BookingView
import app.settings.DatePattern
import app.settings.RemoteConfigManager
import app.events.Event
import app.events.EventType
import app.map.MapEventListener
import app.network.NetworkUtils
import app.order.VoteInfo
import app.order.Order
import app.order.PaymentType
import app.address2.TripDetails as ServiceItem
import app.state.OrderState
import status.ResponseStatus
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import util.reflect.TypeToken
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.RequestCode
import com.pk.taxiclient.libs.network.NetworkChangeReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class BookingPresenter(
    private val view: BookingView,
    private val model: BookingModel
) : NetworkChangeReceiver(), BookingPresenterContract, MapEventListener {

    /**
     * Makes sure the GPS-disabled bus event shows its warning only once for this presenter.
     */
    private var gpsWarningShown = false
    /**
     * Cached route from the last route load. It is set to null whenever stops or the order are
     * replaced, so refreshRoute fetches a new one instead of redrawing stale geometry.
     */
    private var route: GeoFeature? = null
    /**
     * Last address found by the map-center lookup that uses the local geocoder.
     */
    private var pendingAddress: Address2? = null
    /**
     * Last address found by the map-center lookup that uses the model's reverse geocoding.
     */
    private var geocodedAddress: GeocodeResponse? = null
    private var pendingTimer: CountDownTimer? = null
    private var countdownTimer: CountDownTimer? = null
    /**
     * While true, driver location updates are ignored. lockMap sets it, and the search, driver and
     * done states clear it.
     */
    private var mapLocked = false
    /**
     * Stays false until the first geocoder response arrives, so long presses on the map do nothing
     * until then.
     */
    private var mapClickEnabled = false
    /**
     * Set when the not-done countdown runs out. resetState reads and clears it, then creates the
     * order again after a delay.
     */
    private var orderSubmitPending = false

    /**
     * Runs on the main thread because it is registered with EventBus as a MAIN subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.type) {
            EventType.REQUEST_PERMISSION -> {
                view.requestLocationPermission()
            }
            EventType.FIRST_LOCATION -> {
                // The payload must be a Location. Any other type causes a ClassCastException here.
                val location = event.payload as Location
                val latLng = LatLng(location.latitude, location.longitude)

                fetchAddressAt(latLng, true)
                moveCameraTo(latLng, 16f, false)
            }
            EventType.GPS_DISABLED -> {
                showGpsWarningOnce()
            }
            EventType.ADDRESS_DELETE -> {
                val address = event.payload as Address2
                // The address's stored index is used as its list position, so every stop's index
                // must match its place in the list.
                booking.getStops().removeAt(address.getIndex())

                // Renumbers the remaining stops after the removal. For example, deleting position
                // 1 of three stops turns indexes 0,2 into 0,1. mapIndexed is used only for the
                // setIndex side effect.
                booking.getStops().mapIndexed { index, stop ->
                    stop.setIndex(index)
                }

                // Clearing the cached route makes the next route draw reflect the shortened stop
                // list.
                route = null
                view.showStops(booking.getStops())
                requestFare(false)

                loadAddresses()
                updateMapPadding()
            }
            EventType.CITY_CHANGED -> {
                view.updateMenu(model.getMenuItems())

                route = null
                // A city change drops the whole booking. The camera then moves to the new city's
                // center at zoom 12.
                booking = Order()

                view.clearSearchState()
                view.showStops(booking.getStops())

                updateMapPadding()
                showTown()
                updateServiceList()

                moveCameraTo(model.getCityCenter(), 12f, false)
            }
            EventType.SERVICE_CHANGED -> {
                view.setService(model.getSelectedService())
            }
            EventType.PHONE_NUMBER_CHANGED -> {
                refreshProfile()

                route = null
                // Resets the booking the same way a city change does. onMyLocationClick then
                // geocodes the current position, because the new order has no stops.
                booking = Order()

                view.clearSearchState()
                view.showStops(booking.getStops())

                updateMapPadding()
                showTown()
                updateServiceList()

                onMyLocationClick()
            }
            EventType.CHECK_PAYMENT_BY_CARD -> {
                view.updateMenu(model.getMenuItems())
            }
            EventType.ORDER_CREATED -> {
                updatePaymentTitle()
                // This presenter posts ORDER_CREATED itself from createOrder and receives it here,
                // which restarts the poller's search for the new order.
                socketClient.restartSearch()
            }
            else -> {}
        }
    }

    /**
     * These initializers run in source order before the init block below. That block uses
     * socketClient, so it must stay after this declaration.
     */
    private val geocoder = AddressLookup()
    private val socketClient = OrderStatusPoller()
    private var booking = Order()

    init {
        socketClient.setListener(this)

        // Registers for bus events on construction. onStop unregisters and onStart registers again
        // only when needed.
        EventBus.getDefault().register(this)
    }

    override fun onPaymentStatusChanged(message: String) {
        // A "hold" status only shows a message. A "hold_fail" status cancels the order and resets
        // the screen with the matching message.
        if (message == "hold") {
            val message1 = model.getMessage("hold")
            view.showMessage(message1)
        } else if (message == "hold_fail") {
            val message1 = model.getMessage("hold_fail")
            verifyBeforeOrder(message1)
        }
    }

    /**
     * Tries to cancel the current order. If that works, the screen is reset. If not, the poller is
     * asked whether a driver was found: a found driver with a message repeats the cancel attempt,
     * a found driver without a message shows the error, and no driver resets the screen anyway.
     */
    private fun verifyBeforeOrder(message: String? = null) {
        view.showProgress()
        model.cancelOrder { result, errorMessage ->
            if (result) {
                view.hideProgress()
                resetState(message)
            } else {
                socketClient.queryDriverFound { confirmed ->
                    view.hideProgress()
                    if (confirmed) {
                        if (message != null) {
                            verifyBeforeOrder(message)
                        } else {
                            view.showPaymentError(errorMessage)
                        }
                    } else {
                        resetState(message)
                    }
                }
            }
        }
    }

    /**
     * Adds the geocoded point as stop 0, but only when there are no stops yet and the result text
     * differs from the compared literal. It returns null in every other case, so callers never
     * overwrite an existing first stop through this path.
     */
    private fun createFirstAddress(
        result: GeocodeResponse,
        lat: Double,
        lng: Double
    ): Address2? {
        var address1: Address2? = null

        if (booking.getStops().isEmpty() && result.address != "Неверный адрес!") {
            address1 = Address2()
            address1.setLat(lat)
            address1.setLng(lng)
            address1.setIndex(0)
            address1.setAddress(result.address)

            booking.getStops().add(address1)
        }

        return address1
    }

    /**
     * If payment succeeds, the driver marker is removed. If it fails, the model's error is shown.
     */
    override fun confirmPayment() {
        view.showProgress()
        model.pay { result, error ->
            view.hideProgress()

            if (result) {
                view.removeDriverMarker()
            } else {
                view.showPaymentError(error)
            }
        }
    }

    override fun lockMap() {
        mapLocked = true
    }

    override fun showDriverMessage() {
        val message = socketClient.driverPhone
        message?.let { view.callPhone(it) }
    }

    override fun confirmOrder() {
        // Cancelling the countdown first stops its onFinish from firing and queueing a
        // resubmission. cancelTimers then starts an asynchronous cancel, resetState clears the UI
        // at once, and submitBooking hands the current booking back to the view.
        countdownTimer?.cancel()

        cancelTimers()
        resetState()

        submitBooking()
    }

    /**
     * Returns the screen to its pre-order search layout and stops polling. If orderSubmitPending
     * is set, it consumes the flag and calls createOrder on the UI thread 2000 ms later. The
     * message, if there is one, is shown last.
     */
    private fun resetState(message: String? = null) {
        socketClient.stopPolling()
        socketClient.reset()

        pendingTimer?.cancel()
        pendingTimer = null

        countdownTimer?.cancel()
        countdownTimer = null

        booking.setOrdered(false)

        view.clearRoute()
        view.removeDriverMarker()
        view.setPanelVisible(false)
        view.showSearch()
        view.setRouteTitle(route?.distanceText)

        view.showServices(model.getServices(), model.getSelectedService())
        view.removeDriverMarker()
        view.resetPanel()

        if (orderSubmitPending) {
            orderSubmitPending = false

            view.showProgress()
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    val context = view.getActivity()

                    context.runOnUiThread { createOrder() }
                    // The one task has run, so the timer's thread ends.
                    timer.cancel()
                }
            }, 2000)
        }

        updateMapPadding()
        refreshRoute()

        if (message != null) {
            view.showMessage(message)
        }
    }

    override fun finishCountdown() {
        // Calls onFinish directly, skipping the rest of the 10 s wait. It has no effect when no
        // countdown exists.
        countdownTimer?.onFinish()
    }

    override fun selectService(position: Int) {
        model.selectService(position)
    }

    private fun createOrder() {
        // A fare of 0 means no price has been calculated yet, so no order is sent.
        if (booking.getFareAmount() != 0) {
            view.showProgress()

            // The card token is sent only for card payments. Cash payments, or a card payment with
            // no stored card, send an empty token.
            val recToken = if (booking.getPaymentType() == PaymentType.CARD) {
                booking.getCard()?.recToken ?: ""
            } else {
                ""
            }

            val key = model.createOrderRequest(
                booking.getTotalAmount(),
                booking.getPreOrderTime(),
                booking.buildOptionsSummary(),
                booking.getStops(),
                booking.getPaymentType(),
                recToken
            )

            key.setBabyChair(booking.hasBabyChair())

            model.sendOrder(key) { result, error ->
                view.hideProgress()

                if (result) {
                    EventBus.getDefault().post(Event(EventType.ORDER_CREATED))

                    booking.setOrdered(true)
                    // Sets the local ordered flag after the ORDER_CREATED post. That event's
                    // handler runs later on the main thread, not inside this callback.
                    Gson().toJson(booking)
                } else {
                    view.showMessage(error!!)
                }
            }
        }
    }

    /**
     * Always fetches a new route for the current stops, unlike refreshRoute, which reuses the
     * cached one. The distance title is only updated while no order is placed.
     */
    override fun loadAddresses() {
        view.showRoutePanel()
        model.loadRoute(booking.getStops()) { response ->
            route = response.data

            response.data?.geometry?.coordinates?.let {
                view.setRoutePoints(it, booking.getStops().size)

                if (!booking.isOrdered()) {
                    view.setRouteTitle(route?.distanceText)
                }
            }
        }
    }

    override fun updateSelectedRoute(index: Int) {
        view.updateAddress(booking.getStops()[index])

        refreshRoute()
    }

    override fun onEstimateChanged(timer: Double?) {
        if (timer == null) {
            view.showTimeText(null)
        } else {
            // The estimate arrives in seconds and is cut to whole seconds, then converted to
            // milliseconds. For example, 90.7 becomes 90 and then 90000 ms before formatting with
            // the time pattern.
            val timeText = AppEnvironment.formatDate(
                DatePattern.TIME_PATTERN.value(),
                timer.toLong() * 1000
            )

            view.showTimeText(timeText)
        }
    }

    /**
     * Redraws from the cached route when one exists. Otherwise it shows the stops, loads a route
     * and caches it, falling back to "--" when there is no distance text.
     */
    override fun refreshRoute() {
        val route = route?.geometry?.coordinates

        if (route != null) {
            view.setRoutePoints(route, booking.getStops().size)
        } else {
            view.showStops(booking.getStops())

            model.loadRoute(booking.getStops()) { response ->
                this.route = response.data

                response.data?.geometry?.coordinates?.let {
                    view.setRoutePoints(it, booking.getStops().size)
                    view.setRouteTitle(this.route?.distanceText ?: "--")
                }
            }
        }
    }

    override fun resetUi() {
        view.clearRoute()
        view.removeDriverMarker()
        view.setPanelVisible(false)
        view.showSearch()
        view.setRouteTitle(route?.distanceText)
        view.stopMapMoving()

        view.showServices(model.getServices(), model.getSelectedService())
        updateMapPadding()
    }

    override fun onMapLongPress(latLng: LatLng) {
        if (!mapClickEnabled) {
            return
        }

        fetchAddressAt(latLng, true)
    }

    /**
     * Returns false without a lookup while an order is active. Otherwise it starts one of two
     * address lookups for the new center and returns true.
     */
    override fun onMapCenterChanged(coordinate: LatLng): Boolean {
        if (booking.isOrdered()) {
            return false
        }

        if (model.isAddressReverse()) {
            // Picks the lookup path: the model's reverse geocoding stores into geocodedAddress,
            // and the local geocoder stores into pendingAddress.
            model.reverseGeocode(coordinate) { response ->
                response.data?.let {
                    geocodedAddress = it
                    view.showPickedAddress(it.address, it.locality)
                }
            }
        } else {
            geocoder.requestAddress(coordinate) { result ->
                if (result != null) {
                    pendingAddress = result
                    // Posts the view update to the UI thread, because the geocoder callback may
                    // arrive on another thread.
                    view.getActivity().runOnUiThread {
                        view.showPickedAddress(result.getAddress(), result.getCity())
                    }
                }
            }
        }

        return true
    }

    override fun onDriverLocationChanged(coordinate: LatLng?) {
        if (coordinate != null) {
            if (mapLocked) {
                return
            }

            val features = route
            // Takes the route's first coordinate as the line's start. The driver point is appended
            // in the same longitude-then-latitude order as the route coordinates.
            val route = features?.geometry?.coordinates?.firstOrNull()

            if (route != null) {
                view.drawRouteLine(listOf(route, listOf(coordinate.longitude, coordinate.latitude)))
            }

            // With no route to draw, the camera follows the driver at zoom 16 instead.
            if (route == null) {
                view.moveCamera(coordinate, 16f, true)
            }

            view.removeDriverMarker()
            view.showMapPin(coordinate)
        }
    }

    fun drawRoute() {
        route?.geometry?.coordinates?.let { view.drawRouteLine(it) }
    }

    override fun updateAddress(address: Address2, index: Int) {
        // Replaces the stop at that list position. The index must already exist in the list, or
        // the call throws.
        booking.getStops()[index] = address
    }

    override fun onMapRefresh() {
        // With an active order, it restores fare, stops and payment title and restarts the
        // poller's search. Without one, it shows any saved vote dialog.
        if (booking.isOrdered()) {

            view.showFareProgress(booking.getTotalAmount(), model.getCurrency())
            view.showStopsTitle("${booking.getTotalAmount()} ${model.getCurrency()}")

            booking.getStops().mapIndexed { index, stop ->
                stop.setIndex(index)

                view.updateAddress(stop)
            }

            view.showStops(booking.getStops())
            updatePaymentTitle()

            socketClient.restartSearch()
        } else {
            showPendingDriverInfo()
        }
    }

    override fun setRouteData(data: String?) {
        if (data != null) {
            // Malformed JSON makes Gson throw here. A null string or a null parse result leaves
            // the booking unchanged.
            val details = Gson().fromJson(data, CityListResponse.OrderInfo::class.java)
            if (details != null) {
                booking.applyOrder(details)
            }
        }
    }

    /**
     * Starts a new, empty booking. The cached route and pending timer are dropped before the fare
     * and route reloads, so those reloads see zero stops.
     */
    private fun resetBooking() {
        booking = Order()
        route = null

        pendingTimer?.cancel()
        pendingTimer = null

        clearSearchState()
        requestFare(false)
        loadAddresses()
        updateMapPadding()
        view.stopMapMoving()

        mapLocked = false
    }

    /**
     * With force set, it only redraws the known fare plus bonus. Otherwise it clears the fare and
     * asks the model for a new one, but only when there are at least two stops. Nothing happens
     * while an order is active.
     */
    override fun requestFare(force: Boolean) {
        if (booking.isOrdered()) {
            return
        }

        if (force) {
            view.showFareProgress(booking.getFareAmount() + booking.getBonusAmount(), model.getCurrency())
        } else {
            // Setting the fare to 0 marks the price as unknown until the response arrives, which
            // blocks submitBooking and createOrder.
            booking.setFareAmount(0)

            if (booking.getStops().size > 1) {
                view.hideSearchExtras()
                view.showSearchButtons()
                view.showSearch()

                val items = ArrayList<List<Double>>()
                var isBookingVeto = false

                booking.getStops().forEach {
                    val coords = listOf(it.getLat(), it.getLng())
                    items.add(coords)

                    // Intercity stops and flagged stops switch the fare request mode
                    if ((it.getZone() ?: "").contains("межгород") || it.isSelected()) {
                        isBookingVeto = true
                    }
                }

                val hasBabyChair = booking.hasBabyChair()
                val extraCodes = ArrayList<String>()

                model.requestFare(
                    items,
                    model.getServices().getOrNull(model.getSelectedService())?.id ?: 0,
                    extraCodes,
                    booking.hasPreOrder(),
                    isBookingVeto,
                    hasBabyChair
                ) { result ->
                    view.hideLoading()

                    when (result.status) {
                        ResponseStatus.SUCCESS -> {
                            booking.setCostModel(result.data)
                            // The fare value is cut to a whole number. For example, 123.9 becomes
                            // 123.
                            val fare = result.data?.let { it.value.toInt() } ?: 0

                            booking.setFareAmount(fare)
                            view.showFareProgress(booking.getTotalAmount(), model.getCurrency())

                            if (booking.buildMinimumText() != null && booking.buildPerKmText() != null) {
                                view.showSpannableFare(booking.buildMinimumText()!!, booking.buildPerKmText()!!)
                                view.showEstimateTotal()
                            }
                        }

                        ResponseStatus.ERROR -> {
                            val error = result.error

                            // An error with no exception clears the cost model and shows the
                            // failure text.
                            if (error == null) {

                                booking.setCostModel(null)

                                view.hideFareDetails()
                                view.showInfo("Неможливо прорахувати вартість поїздки")
                                view.showFareProgress(0, model.getCurrency())
                                view.stopMapMoving()
                            } else {
                                // Errors whose message contains "canceled" or "socket closed" are
                                // ignored, so the current fare display stays as it is.
                                if (!error.localizedMessage.lowercase(Locale.getDefault()).contains("canceled") &&
                                    !error.localizedMessage.lowercase(Locale.getDefault()).contains("socket closed")
                                ) {

                                    booking.setCostModel(null)

                                    view.hideFareDetails()
                                    view.showInfo("Неможливо прорахувати вартість поїздки!")
                                    view.showFareProgress(0, model.getCurrency())
                                    view.stopMapMoving()
                                }
                            }
                        }

                        else -> {}
                    }
                }
            } else {
                // With fewer than two stops, no fare request is made. The cost and bonus are
                // cleared and the search panel is shown.
                booking.setCostModel(null)
                booking.setBonusAmount(0)

                view.showFareProgress(0, model.getCurrency())
                view.showBonusAmount(0)

                view.showSearchState()
                view.showRoutePanel()
                view.hideFareDetails()
            }
        }
    }

    override fun callDriver() {
        // An empty phone string shows the no-number error instead of dialing.
        if (model.getDriverPhone() != "") {
            view.callPhone(model.getDriverPhone())
        } else {
            view.showErrorMessage(R.string.error_no_phone_number)
        }
    }

    override fun onOrderDateReceived(duration: Long, steps: Long) {

    }

    override fun onDriverPhoneChanged() {
        // Whether the driver panel is visible follows the remote config flag.
        view.setPanelVisible(RemoteConfigManager.INSTANCE.isDriverNumberEnabled())
    }

    fun updatePaymentTitle() {
        when (booking.getPaymentType()) {
            PaymentType.CARD -> {
                val card = model.getCard()

                if (card != null) {
                    // Cards with masks longer than three characters show only the last four. For
                    // example, "****1234" shows "1234", while a shorter mask is shown whole.
                    if (card.masked.length > 3) {
                        val type = card.type.lowercase(Locale.getDefault())

                        val chars = card.masked.takeLast(4)
                        view.setPaymentTitle(R.string.card_title, type, chars)
                    } else {
                        val type = card.type.lowercase(Locale.getDefault())
                        view.setPaymentTitle(R.string.card_title, type, card.masked)
                    }
                } else {
                    view.setPaymentTitle(R.string.card_title, null, null)
                }
            }
            PaymentType.CASH -> {
                view.setPaymentTitle(R.string.cash_title, null, null)
            }
            else -> {}
        }
    }

    override fun onStart() {
        // Registers again only if onStop unregistered earlier, because EventBus throws when the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        socketClient.startPolling()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    override fun refreshProfile() {
        view.showProfile(model.getPhone())
    }

    override fun showTown() {
        view.showTown(model.getTown())
    }

    override fun showMenu() {
        view.showMenu(model.getMenuItems())
    }

    override fun onMenuItemClicked(position: Int) {
        view.openMenuItem(model.getMenuItemTitleRes(position))
    }

    override fun logout() {
        model.clearSession()
    }

    override fun loadServices() {
        view.setServices(model.getServices(), model.getSelectedService())
    }

    /**
     * A route holds at most five addresses.
     */
    override fun canAddAddress(coords: LatLng): Boolean {
        return !booking.hasMaxStops()
    }

    override fun showBonus() {
        view.showBonusAmount(booking.getBonusAmount())
    }

    override fun showServices() {
        view.showServices(model.getServices(), model.getSelectedService())
    }

    override fun updateServiceList() {
        view.updateServiceList(model.getServices())
    }

    override fun onExtraTimerChanged(state: Int) {

    }

    override fun getState() {
    }

    override fun submitBooking() {
        // A zero fare means the price is still being calculated. The request is restarted and the
        // user must submit again once it arrives.
        if (booking.getFareAmount() == 0) {
            view.showInfo("Йде прорахунок вартості поїздки ...")
            requestFare(false)

            return
        }

        Log.i("TEST apply clicked", booking.getStops().toString())

        // The whole booking is serialized to JSON and passed to the view, which submits it.
        val data = Gson().toJson(booking)

        view.submitOrder(data)
    }

    override fun onOrderStarted() {
        updatePaymentTitle()

        socketClient.startPolling()
    }

    override fun centerMap() {
        // Moves to the model's default center at zoom 12, but only when no device location is
        // known.
        if (model.getLocation() == null) {
            view.moveCamera(model.getCenter(), 12f, false)
        }
    }

    override fun onMyLocationClick() {
        if (booking.isOrdered()) {
            return
        }

        // Checks run in order: location permission, then GPS, then a known location. With no stops
        // yet, the location is geocoded into stop 0. Otherwise the camera only moves there.
        if (!model.isLocationPermissionGranted()) {
            view.requestLocationPermission()
        } else if (!model.isGpsEnabled()) {
            view.showGpsWarning()
        } else {
            val location = model.getLocation()
            if (location != null) {
                if (booking.getStops().isEmpty()) {
                    fetchAddressAt(location)
                } else {
                    view.moveCamera(location, 16f, true)
                }
            }
        }
    }

    override fun onResult(requestCode: RequestCode, data: String?) {
        // ADDRESS and ADDRESSES_FROM_HISTORY fall through to updateMapPadding at the end.
        // ORDER_INFO and other codes return early, so padding is not recalculated for them.
        when (requestCode) {
            RequestCode.ADDRESS -> {
                if (data == null) {
                    return
                }
                val address = Gson().fromJson(data, Address2::class.java) ?: return

                var replaced = false
                // Looks for a stop with the incoming address's index and swaps it in at that
                // position. If none matches, the address is added at the end.
                for (stop in booking.getStops()) {
                    if (stop.getIndex() == address.getIndex()) {
                        booking.getStops().removeAt(address.getIndex())
                        booking.getStops().add(address.getIndex(), address)
                        replaced = true
                        break
                    }
                }

                if (!replaced) {
                    booking.getStops().add(address)
                }

                view.updateAddress(address)
                view.showStops(booking.getStops())
            }
            RequestCode.ADDRESSES_FROM_HISTORY -> {
                if (data == null) {
                    return
                }
                val addresses = Gson().fromJson<ArrayList<Address2>>(data, AddressListTypeToken().type) ?: return

                // The history list replaces all stops, and each one is renumbered to its list
                // position.
                booking.getStops().clear()
                clearSearchState()
                booking.setStops(addresses)

                for ((index, stop) in addresses.withIndex()) {
                    stop.setIndex(index)
                    view.updateAddress(stop)
                }

                view.showStops(booking.getStops())
                loadAddresses()
            }
            RequestCode.ORDER_INFO -> {
                if (data == null) {
                    return
                }
                val order = Gson().fromJson(data, Order::class.java) ?: return

                booking.setFareAmount(order.getFareAmount())
                booking.setBonusAmount(order.getBonusAmount())
                booking.setCostModel(order.getCostModel())
                booking.setTipAmount(order.getTipAmount())
                booking.setOrdered(order.isOrdered())
                booking.setPaymentType(order.getPaymentType())
                booking.setCard(order.getCard())

                val services = model.getServices()

                if (services.isNotEmpty()) {
                    // Sorts the list returned by getServices in place, by sortIndex from high to
                    // low.
                    services.sortWith(DescendingOrderComparator())
                }

                view.setServices(services, model.getSelectedService())

                // The selected position must be valid for the sorted list, or this index access
                // throws.
                val serviceId: Int = services[model.getSelectedService()].id

                updatePaymentTitle()
                // Recalculates the fare only if the copied ordered flag is false, because
                // requestFare does nothing for an active order.
                requestFare(false)
                showBonus()

                if (order.isOrdered()) {
                    view.showStopsTitle("${booking.getTotalAmount()} ${model.getCurrency()}")
                }
                return
            }
            else -> return
        }

        updateMapPadding()
    }

    override fun onStateChanged(state: OrderState, data: VoteInfo?) {
        // Applies a fixed padding of 16, 81, 16 and 254 dp for every state. States that later call
        // updateMapPadding replace it with the stop-based values.
        view.setMapPadding(
            AppEnvironment.dpToPx(16f).toInt(),
            AppEnvironment.dpToPx(81f).toInt(),
            AppEnvironment.dpToPx(16f).toInt(),
            AppEnvironment.dpToPx(254f).toInt()
        )

        when (state) {
            OrderState.SEARCH -> {
                mapLocked = false

                refreshRoute()
                view.showSearchState()
                view.showRoutePanel()
                view.showStopsTitle("${booking.getTotalAmount()} ${model.getCurrency()}")

                view.setRouteTitle(route?.distanceText ?: "--")
                view.showSearchingPanel()
                view.showSearchButtons()

                val cityList = model.getServices()

                if (cityList.isNotEmpty()) {
                    cityList.sortWith(DescendingListComparator())
                }

                view.setServices(cityList, model.getSelectedService())
            }
            OrderState.DRIVER_ON_PLACE -> {
                mapLocked = false

                view.showOrderStatus()
                view.setDriverPanel(true)
            }
            OrderState.DRIVER_ON_ORDER -> {
                mapLocked = false

                view.showOrderStatus()
                view.setDriverPanel(false)

                pendingTimer?.cancel()
                pendingTimer = null

                countdownTimer?.cancel()
                countdownTimer = null

                val carInfo = socketClient.carInfo

                if (carInfo != null) {
                    view.showCarInfo(carInfo)
                } else {
                    view.showCarInfo("--")
                }

                val plateNumber = socketClient.plateNumber
                if (plateNumber != null) {
                    view.showPlateNumber(plateNumber, model.getPhone())
                } else {
                    view.showPlateNumber("--", model.getPhone())
                }
            }
            // A driver refusal returns to the search layout and redraws the cached route. The
            // order stays marked as ordered.
            OrderState.DRIVER_REFUSED -> {
                view.showOrderInfo()
                view.showSearchState()
                view.showRoutePanel()
                view.removeDriverMarker()
                view.setPanelVisible(false)

                view.showStopsTitle("${booking.getTotalAmount()} ${model.getCurrency()}")
                view.setRouteTitle(route?.distanceText ?: "--")
                drawRoute()

                view.showSearchingPanel()
                view.showSearchButtons()
            }
            OrderState.ORDER_DONE -> {
                mapLocked = false

                socketClient.reset()

                booking.setOrdered(false)

                view.clearRoute()
                pendingTimer?.cancel()
                pendingTimer = null

                view.removeDriverMarker()
                view.setPanelVisible(false)
                view.stopMapMoving()
                view.showServices(model.getServices(), model.getSelectedService())

                // Rebuilds the booking after clearing the done order. The new empty booking means
                // refreshRoute shows no stops.
                resetBooking()
                refreshRoute()

                model.getLocation()?.let {
                    view.moveCamera(it, 12f, true)
                }

                // A complete vote is saved in the model, so showPendingDriverInfo can show it
                // again later. The dialog opens after one second on the looper of the thread that
                // created this Handler.
                if (data != null && data.isComplete()) {
                    model.setVoteInfo(data)

                    val runnable = Runnable {
                        view.showVoteDialog(data)
                    }

                    Handler().postDelayed(runnable, 1000)
                }
            }
            OrderState.ORDER_NOT_DONE -> {
                socketClient.reset()

                booking.setOrdered(false)

                view.clearRoute()
                pendingTimer?.cancel()
                pendingTimer = null

                view.removeDriverMarker()
                view.setPanelVisible(false)
                view.setRouteTitle(route?.distanceText)
                view.stopMapMoving()
                view.showServices(model.getServices(), model.getSelectedService())

                updateMapPadding()
                refreshRoute()

                view.showDriverPanel()
                // Starts the 10 s countdown. When it finishes, it cancels the order and resubmits
                // it.
                startCountdown()
            }
            OrderState.ERROR -> {
                view.showError()
            }
            else -> {}
        }
    }

    private fun startCountdown() {
        // Ticks every 10 ms for 10 s. Progress is 1000 minus the remaining ms divided by 10; for
        // example, 7500 ms left gives 250, so the value runs from about 0 to 1000.
        countdownTimer = object : CountDownTimer(10000, 10) {
            override fun onTick(millisUntilFinished: Long) {
                view.showCountdown((1000 - (millisUntilFinished / 10)).toInt())
            }

            // When the countdown runs out the order is resubmitted after the reset
            override fun onFinish() {
                cancel()
                // The flag must be set before cancelTimers, because the reset that follows a
                // successful cancel reads it to schedule createOrder.
                orderSubmitPending = true

                cancelTimers()
            }
        }
        countdownTimer?.start()
    }

    override fun cancelTimers() {
        // Every call tries to cancel the current order through verifyBeforeOrder before the local
        // timers are cleared.
        verifyBeforeOrder()

        pendingTimer?.cancel()
        pendingTimer = null

        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only logs the connectivity status. No presenter or booking state is changed here.
        val status = NetworkUtils.getConnectionStatus(context)
        Log.e("Sulod network reciever", "Sulod sa network reciever")

        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent!!.action) {
            Log.i("TEST", if (status == NetworkUtils.NOT_CONNECTED) "lel1" else "kek1")
        }
    }

    /**
     * Only the bus event path goes through this flag. onMyLocationClick calls view.showGpsWarning
     * directly each time.
     */
    private fun showGpsWarningOnce() {
        if (gpsWarningShown) return

        view.showGpsWarning()
        gpsWarningShown = true
    }

    private fun moveCameraTo(location: LatLng, zoom: Float, isAnimated: Boolean) {
        // The camera is left alone while an order is active, so incoming location events do not
        // pull the map away from the trip.
        if (booking.isOrdered()) {
            return
        }

        view.moveCamera(location, zoom, isAnimated)
    }

    /**
     * Geocodes a point into the first stop, through either the model or the local geocoder. Both
     * paths set mapClickEnabled on their first response. The model path only fills an empty stop
     * list, while the geocoder path also overwrites an existing stop 0.
     */
    private fun fetchAddressAt(coordinate: LatLng, reverse: Boolean = false) {
        if (model.isAddressReverse()) {
            model.reverseGeocode(coordinate) { response ->
                mapClickEnabled = true

                response.data?.let {
                    val stop = createFirstAddress(it, coordinate.latitude, coordinate.longitude)
                    if (stop != null) {

                        stop.setIndex(0)

                        if (!booking.isOrdered()) {
                            view.updateAddress(stop)
                        }
                    }
                }
            }
        } else {
            geocoder.requestAddress(coordinate) { result ->
                mapClickEnabled = true

                if (result != null) {
                    // The stops are changed on the UI thread, where the screen also reads them.
                    view.getActivity().runOnUiThread {
                        if (booking.getStops().isEmpty()) {
                            booking.getStops().add(0, result)
                        } else {
                            booking.getStops()[0] = result
                        }

                        result.setIndex(0)

                        if (!booking.isOrdered()) {
                            view.updateAddress(result)
                        }
                    }
                }
            }
        }
    }

    private fun updateMapPadding() {
        // The model calculates padding from the stop count and returns it asynchronously, then it
        // is applied to the view.
        model.calculateMapPadding(booking.getStops().size) { left, top, right, bottom ->
            view.setMapPadding(left, top, right, bottom)
        }
    }

    override fun showPendingDriverInfo() {
        val address = model.getVoteInfo()
        // Shows the saved vote dialog only when the stored vote info is complete.
        if (address != null && address.isComplete()) {
            view.showVoteDialog(address)
        }
    }

    /**
     * Clears the stops on the view and unlocks the map. The booking's own stop list is left
     * unchanged.
     */
    override fun clearSearchState() {
        mapLocked = false

        view.clearStops()
    }

    /**
     * Negating both sortIndex values reverses the natural order, so higher values sort first. For
     * example, 5, 2, 9 becomes 9, 5, 2.
     */
    private class DescendingOrderComparator : Comparator<ServiceItem> {
        override fun compare(o: ServiceItem, o1: ServiceItem): Int =
                compareValues(-o.sortIndex, -o1.sortIndex)
    }

    /**
     * Orders services by the same descending sortIndex rule as DescendingOrderComparator.
     */
    private class DescendingListComparator : Comparator<ServiceItem> {
        override fun compare(o: ServiceItem, o1: ServiceItem): Int =
                compareValues(-o.sortIndex, -o1.sortIndex)
    }

    /**
     * Supplies the List<Address2> type to Gson.fromJson through its type property, so the history
     * JSON is read as a list of addresses.
     */
    private class AddressListTypeToken : TypeToken<List<Address2>>()
}
