/*
 * Drives an address-entry screen: typed text waits on a main-looper handler, then goes to the data
 * source as a place, street or house search, and the parsed results are pushed to the view.
 * Picking is two-step: a street result without coordinates moves the presenter into house mode,
 * where the next search asks for houses of that street's id and a picked house supplies the
 * coordinates. selectedAddress and searchMode carry the state between these steps. Recent items,
 * and route addresses from the first three order-history records, fill the screen on resume or
 * empty text. A finished address leaves as Gson JSON through finishWithResult, or as an object
 * through sendAddress in local mode.
 */
package com.pk.taxiclient.modules.main.enteraddress

import android.os.Handler
import app.api.PlacesResponse
import app.api.HouseResponse
import app.api.OrderHistoryResponse
import app.api.StreetResponse
import com.google.gson.Gson
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import repository.AddressDataSource as AddressModel
import contract.AddressPresenter
import enteraddresscontract.EnterAddressView as AddressView
import models.Address2
import models.House
import status.ResponseStatus
import app.address.cleanAddress
import app.address.formatShortAddress

class EnterAddressPresenter(view: AddressView, model: AddressModel) : AddressPresenter {

    private val addressView: AddressView
    private val addressModel: AddressModel
    /**
     * Starts as STREET; onItemSelected moves it to HOUSE and nothing in this class sets it back,
     * so every later search of this presenter is a house search.
     */
    private var searchMode: SearchMode
    /**
     * A Handler built with no looper binds to the creating thread's looper, so the presenter must
     * be created on a looper thread; delayed searches and their view calls run on that thread.
     */
    private val uiHandler: Handler
    /**
     * Holds the one search still waiting; a new search or onTextCleared removes it from the handler.
     */
    private var pendingSearch: Runnable? = null
    /**
     * Street picked in STREET mode; HOUSE mode writes the house and coordinates into it and uses
     * its id for the house query. Null means no street has been picked.
     */
    private var selectedAddress: Address2? = null
    /**
     * Reused buffer of route addresses; showRoutes clears it before refilling and hands the same
     * list object to the view.
     */
    private var foundAddresses: ArrayList<Address2>

    init {
        addressView = view
        addressModel = model
        searchMode = SearchMode.STREET
        uiHandler = Handler()
        foundAddresses = ArrayList()
    }

    private enum class SearchMode {
        STREET, HOUSE
    }

    override fun onTextChanged(text: String) {
        // Requests still running for the previous text are cancelled first, so their callbacks
        // cannot overwrite results for the new text.
        addressModel.cancelRequests()
        if (text.isNotEmpty()) {
            // Both lists are emptied at once so old results do not stay visible during the 800 ms
            // wait before the search.
            addressView.showAddresses(ArrayList())
            addressView.showRouteAddresses(ArrayList())
            scheduleSearch(text)
        } else {
            addressView.showAddresses(addressModel.getRecentItems())
        }
    }

    override fun onResume() {
        addressView.showAddresses(addressModel.getRecentItems())
        // History loads asynchronously; routes appear only when loadHistory calls back with
        // SUCCESS.
        requestRoutes()
    }

    override fun onSaveAddress(note: String?) {
        if (selectedAddress == null) {
            addressView.showError(R.string.error_no_address)
        } else {
            // A null note keeps the existing userNote, while an empty string replaces it.
            selectedAddress!!.userNote = note ?: selectedAddress!!.userNote
            addressView.finishWithResult(IntentKey.MY_ADDRESS.value(), Gson().toJson(selectedAddress))
        }
    }

    override fun onTextCleared(text: String) {
        pendingSearch?.let { uiHandler.removeCallbacks(it) }
        addressView.showAddresses(ArrayList())
        addressView.showRouteAddresses(ArrayList())
        addressView.showResultsList()
        if (text.isEmpty()) {
            addressView.showAddresses(addressModel.getRecentItems())
        }
    }

    override fun onAddressJsonReceived(json: String?) {
        // Gson returns null for null input, which the check below ignores.
        val address = Gson().fromJson(json, Address2::class.java)
        if (address != null) {
            address.sessionId = addressModel.getCityId()
            // An address missing either coordinate is dropped without feedback and the screen
            // stays open.
            if (address.hasLatitude && address.hasLongitude) {
                addressView.finishWithResult(IntentKey.ADDRESS.value(), Gson().toJson(address))
            }
        }
    }

    override fun onItemSelected(item: Any?) {
        when (searchMode) {
            SearchMode.STREET -> {
                // In STREET mode an item that is not an Address2 is ignored.
                val address = item as? Address2 ?: return
                // Local mode keeps the address and hands it back through sendAddress; remote mode
                // ends the screen with JSON. In both, an address with both coordinates finishes
                // here and one lacking them goes on to the house step.
                if (addressModel.isLocal()) {
                    selectedAddress = address
                    if (address.hasLatitude && address.hasLongitude) {
                        addressView.sendAddress(address)
                        return
                    }
                } else {
                    address.sessionId = addressModel.getCityId()
                    if (address.hasLatitude && address.hasLongitude) {
                        addressView.finishWithResult(IntentKey.ADDRESS.value(), Gson().toJson(address))
                        return
                    }
                    selectedAddress = address
                }
                // Changing the mode only changes what the next performSearch sends; houses are
                // listed after the user types house text.
                searchMode = SearchMode.HOUSE
                addressView.showHouseStep()
            }
            SearchMode.HOUSE -> {
                val house = item as? House ?: return
                if (selectedAddress != null) {
                    // A null house number is stored as an empty string.
                    selectedAddress!!.house = house.house ?: ""
                    selectedAddress!!.latitude = house.latitude
                    selectedAddress!!.longitude = house.longitude
                    if (addressModel.isLocal()) {
                        addressView.sendAddress(selectedAddress!!)
                    } else {
                        addressView.finishWithResult(IntentKey.ADDRESS.value(), Gson().toJson(selectedAddress))
                    }
                } else {
                    addressView.showError(R.string.error_no_address)
                }
            }
        }
    }

    override fun onQueryChanged(query: String) {
        // Unlike onTextChanged, empty text does nothing here, and running requests and the route
        // list are left as they are.
        if (query.isNotEmpty()) {
            addressView.showAddresses(ArrayList())
            scheduleSearch(query)
        }
    }

    private fun requestRoutes() {
        addressModel.loadHistory { response ->
            when (response.status) {
                ResponseStatus.SUCCESS -> {
                    response.data?.let { showRoutes(it) }
                }
                else -> {
                }
            }
        }
    }

    private fun showStreetResults(response: StreetResponse) {
        val addresses = ArrayList<Address2>()
        val streets = response.data

        if (streets != null) {
            for (street in streets) {
                if (street != null) {
                    val addr = Address2()
                    addr.id = street.id ?: 0
                    // Trimming every char up to space removes leading and trailing control
                    // characters as well as spaces.
                    addr.street = street.street.trim { it <= ' ' }
                    // A latitude that is not a Double, including null, becomes 0.0; the same holds
                    // for longitude below.
                    addr.latitude = if (street.latitude is Double) street.latitude as Double else 0.0
                    addr.longitude = if (street.longitude is Double) street.longitude as Double else 0.0
                    // House text is copied only when the address has neither coordinate, as
                    // reported by hasLatitude and hasLongitude.
                    if (!addr.hasLatitude && !addr.hasLongitude) {
                        addr.house = if (street.house is String) street.house as String else "null"
                    }
                    addr.note = street.note
                    addresses.add(addr)
                }
            }
        }

        addressView.showAddresses(addresses)
        // The view always gets the list first; then either the empty state or the list is shown.
        if (addresses.isEmpty()) {
            addressView.showEmptyState()
        } else {
            addressView.showResultsList()
        }
    }

    private fun showPlacesResults(response: PlacesResponse) {
        val addresses = ArrayList<Address2>()
        val results = response.results

        if (results != null) {
            for (result in results) {
                if (result != null) {
                    val formattedAddress = result.formattedAddress

                    // A result missing its formatted address or either coordinate is skipped
                    // rather than filled with zeros.
                    if (formattedAddress != null && formattedAddress != "" &&
                        result.geometry.location.lat != null && result.geometry.location.lng != null
                    ) {
                        val addr = Address2()
                        addr.id = 0
                        // The street field gets the shortened form; name gets the place name
                        // passed through cleanAddress together with the full address.
                        addr.street = formattedAddress.formatShortAddress()
                        addr.name = if (result.name != null)
                            result.name!!.cleanAddress(formattedAddress)
                        else ""
                        addr.house = "null"
                        addr.note = ""
                        addr.latitude = result.geometry.location.lat.toDouble()
                        addr.longitude = result.geometry.location.lng.toDouble()
                        addresses.add(addr)
                    }
                }
            }
        }

        addressView.showAddresses(addresses)
        if (addresses.isEmpty()) {
            addressView.showEmptyState()
        } else {
            addressView.showResultsList()
        }
    }

    private fun showRoutes(response: OrderHistoryResponse) {
        val history = response.history
        if (history != null) {
            foundAddresses.clear()
            // i counts every record read, including ones that throw or are skipped, so at most
            // three records are read and fewer than three routes can appear.
            var i = 0
            for (record in history) {
                i++
                try {
                    // Only the last route entry and the last coordinate pair are used, so each
                    // record yields its final point.
                    val coords = record.costData.coord
                    val routes = record.adRoute
                    val formattedRoute = record.formattedRoute
                    val addr = Address2()
                    addr.street = formattedRoute[routes.size - 1]

                    // The last route holds the street, then "&" and the house, optionally followed by "п" and a comment
                    val parts = routes[routes.size - 1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Example: "Main&12" gives street "Main" and house "12"; dropLastWhile removes
                    // trailing empty pieces, so "Main&" gives one part and takes the else branch.
                    if (parts.size > 1) {
                        addr.street = parts[0]
                        // Example: "12п3" gives house "12" and comment "3"; without the separator
                        // the whole piece after "&" is the house.
                        val houseParts = parts[1].split("п".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (houseParts.size > 1) {
                            addr.house = houseParts[0]
                            addr.comment = houseParts[1]
                        } else {
                            addr.house = parts[1]
                            addr.comment = ""
                        }
                    } else {
                        addr.street = routes[routes.size - 1]
                        addr.house = ""
                        addr.comment = ""
                    }

                    // Each coordinate pair is read as index 0 for latitude and index 1 for
                    // longitude.
                    addr.latitude = coords[coords.size - 1][0].toDouble()
                    addr.longitude = coords[coords.size - 1][1].toDouble()

                    // A record whose street ends up empty is left out of the list.
                    val skip = addr.street.length <= 0
                    if (!skip) {
                        foundAddresses.add(addr)
                    }
                } catch (ignored: Exception) {
                }

                if (i == 3) break
            }
            addressView.showRouteAddresses(foundAddresses)
        }
    }

    private fun showHouseResults(response: HouseResponse) {
        val houses = ArrayList<House>()
        val houseList = response.data

        if (houseList != null) {
            for (apiHouse in houseList) {
                if (apiHouse != null) {
                    val houseEntry = House()
                    // Missing coordinates become 0.0, so a house can carry a 0.0 position into
                    // selectedAddress.
                    houseEntry.latitude = apiHouse.latitude?.toDouble() ?: 0.0
                    houseEntry.longitude = apiHouse.longitude?.toDouble() ?: 0.0
                    houseEntry.house = apiHouse.house
                    houses.add(houseEntry)
                }
            }
        }

        addressView.showHouses(houses)
        if (houses.isEmpty()) {
            addressView.showEmptyState()
        } else {
            addressView.showResultsList()
        }
    }

    private fun scheduleSearch(query: String) {
        // A search still waiting is dropped, so only the newest text is searched.
        pendingSearch?.let { uiHandler.removeCallbacks(it) }
        pendingSearch = Runnable { performSearch(query) }
        // Each new call restarts the 800 ms wait; typing five characters 200 ms apart runs one
        // search, 800 ms after the last key.
        uiHandler.postDelayed(pendingSearch!!, 800)
    }

    private fun performSearch(query: String) {
        // Cancels again when the delayed search fires, covering requests started by other paths
        // since scheduling.
        addressModel.cancelRequests()
        if (query.isNotEmpty()) {
            addressView.showLoading()

            // Region "crimea" always uses the place search, whatever searchMode holds, so the
            // house step never queries houses there.
            if (addressModel.getRegion() == "crimea") {
                addressModel.searchPlaces(query) { response ->
                    addressView.hideLoading()
                    // Loading is hidden in every callback before results are read; null data shows
                    // the empty state.
                    response.data?.let {
                        showPlacesResults(it)
                    } ?: addressView.showEmptyState()
                }
            } else {
                when (searchMode) {
                    SearchMode.STREET -> {
                        val streetQuery = addressModel.buildAreaBody(query)
                        addressModel.requestArea(streetQuery) { response ->
                            addressView.hideLoading()
                            response.data?.let {
                                showStreetResults(it)
                            } ?: addressView.showEmptyState()
                        }
                    }
                    SearchMode.HOUSE -> {
                        // Without a selected address or its id no house query can be built, so the
                        // error is shown instead.
                        selectedAddress?.id?.let { addressId ->
                            val houseQuery = addressModel.buildHouseBody(addressId.toInt(), query)
                            addressModel.requestHouse(houseQuery) { response ->
                                addressView.hideLoading()
                                response.data?.let {
                                    showHouseResults(it)
                                } ?: addressView.showEmptyState()
                            }
                        } ?: run {
                            addressView.hideLoading()
                            addressView.showError(R.string.error_no_address_id)
                        }
                    }
                }
            }
        }
    }
}
