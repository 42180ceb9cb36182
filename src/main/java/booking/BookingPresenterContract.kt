/*
 * Lists the user actions and lifecycle calls MainActivity hands to the booking presenter: side
 * menu, services, map, route and fare, and the running order. onMapCenterChanged and canAddAddress
 * are the only ones that return a value, a Boolean; every other call returns nothing.
 */
package booking

import com.google.android.gms.maps.model.LatLng
import com.pk.taxiclient.libs.RequestCode
import models.Address2

/**
 * What MainActivity asks of app.orders.BookingPresenter.
 */
interface BookingPresenterContract {
    // side menu
    fun showMenu()
    fun onMenuItemClicked(position: Int)
    fun refreshProfile()
    fun showTown()
    fun logout()

    // services
    fun loadServices()
    fun selectService(position: Int)
    fun showServices()
    fun updateServiceList()

    // map
    fun centerMap()
    fun refreshRoute()
    fun onMapCenterChanged(coordinate: LatLng): Boolean
    fun onMapLongPress(latLng: LatLng)
    fun onMyLocationClick()
    fun lockMap()

    // route and fare
    fun setRouteData(data: String?)
    /**
     * data is nullable, so each handled requestCode must cope with a screen that passed nothing
     * back.
     */
    fun onResult(requestCode: RequestCode, data: String?)
    fun canAddAddress(coords: LatLng): Boolean
    fun updateAddress(address: Address2, index: Int)
    fun updateSelectedRoute(index: Int)
    fun loadAddresses()
    fun requestFare(force: Boolean)
    fun showBonus()
    fun clearSearchState()
    fun resetUi()
    fun submitBooking()

    // order
    fun onMapRefresh()
    fun onOrderStarted()
    fun cancelTimers()
    fun finishCountdown()
    fun confirmOrder()
    fun confirmPayment()
    fun showDriverMessage()
    fun callDriver()
    fun showPendingDriverInfo()
    fun getState()

    fun onStart()
    fun onStop()
}
