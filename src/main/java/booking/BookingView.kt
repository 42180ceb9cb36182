/*
 * Declares the main screen as its presenter drives it: the side menu, the service list, the map
 * with camera, padding, stops, pin and route line, the address panel, fare display, order and
 * driver panels, and progress and messages. Every method except getActivity returns nothing, so
 * the presenter only pushes state into the view.
 */
package booking

import android.app.Activity
import android.text.Spannable
import app.address.SideMenuItem
import app.address2.TripDetails
import app.order.VoteInfo
import com.google.android.gms.maps.model.LatLng
import models.Address2

/**
 * The main screen as app.orders.BookingPresenter drives it; MainActivity implements it.
 */
interface BookingView {
    /**
     * Lets the presenter reach Activity-based calls such as AppEnvironment.openLocationSettings,
     * which needs one.
     */
    fun getActivity(): Activity

    // side menu
    fun showMenu(items: ArrayList<SideMenuItem>)
    fun updateMenu(items: ArrayList<SideMenuItem>)
    fun openMenuItem(titleRes: Int)
    fun showProfile(phoneNumber: String)
    fun showUserPhone(number: String, region: String)
    fun showTown(city: String)
    fun hideMenu()
    fun lockDrawer()
    fun unlockDrawer()
    fun showSearchButtons()
    fun showSearchState()

    // services
    fun setServices(aServices: ArrayList<TripDetails>, position: Int)
    fun updateServiceList(services: ArrayList<TripDetails>)
    fun setService(position: Int)
    fun showServices(aServices: ArrayList<TripDetails>, position: Int)

    // map
    fun moveCamera(position: LatLng, zoom: Float, checked: Boolean)
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun showStops(addresses: ArrayList<Address2>)
    fun setRoutePoints(points: List<List<Double>>, level: Int)
    fun drawRouteLine(coords: List<List<Double>>)
    fun showPickedAddress(address: String, city: String)
    fun showMapPin(position: LatLng)
    fun removeDriverMarker()
    fun stopMapMoving()
    fun requestLocationPermission()
    fun showGpsWarning()

    // route addresses
    fun updateAddress(address: Address2)
    fun clearStops()
    fun resetPanel()
    fun refreshAddressesLayoutVisibilityByAdapterType(isNew: Boolean)
    fun setRouteTitle(orderId: String?)
    fun clearSearchState()
    fun showRoutePanel()

    // fare
    fun showFareProgress(price: Int, currency: String)
    /**
     * Takes styled text such as AppEnvironment.formatSpannable builds: the prefix in normal type
     * and the value in bold.
     */
    fun showSpannableFare(pickupFare: Spannable, kmCost: Spannable)
    fun showEstimateTotal()
    fun hideFareDetails()
    fun hideSearchExtras()
    fun hideLoading()
    fun showBonusAmount(counter: Int)
    fun submitOrder(withJson: String)

    // order and driver
    fun showSearchingPanel()
    fun clearRoute()
    fun showOrderInfo()
    fun showOrderStatus()
    fun showStopsTitle(text: String)
    fun showCountdown(progress: Int)
    fun setDriverPanel(isOnPlace: Boolean)
    fun showCarInfo(text: String)
    fun showPlateNumber(text: String, phone: String)
    /**
     * Both card fields are nullable, so the title must also work for a payment with no card.
     */
    fun setPaymentTitle(titleId: Int, cardType: String?, cardDigits: String?)
    fun showTimeText(text: String?)
    fun setPanelVisible(visible: Boolean)
    /**
     * Takes a non-null VoteInfo, while MapEventListener.onStateChanged may deliver null, so a
     * caller has to check before forwarding it.
     */
    fun showVoteDialog(voteInfo: VoteInfo)
    fun callPhone(phoneNumber: String)
    fun handleAction(action: Int)

    // progress and messages
    fun showProgress()
    fun hideProgress()
    fun showDriverPanel()
    fun showSearch()
    fun showMessage(message: String)
    fun showInfo(text: String)
    fun showPaymentError(message: String)
    /**
     * Takes a resource id, unlike showMessage, which takes finished text.
     */
    fun showErrorMessage(id: Int)
    fun showError()
}
