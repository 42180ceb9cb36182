/*
 * Supplies the booking screen's data by reading and writing app-wide preferences through
 * App.prefs, the local TaxiDatabase, and the CardManager and OrderService singletons. The service
 * list is loaded once at construction, filtered by the current town, and later index lookups and
 * selections work on that same list. selectService stores the chosen service's fields in
 * preferences and then posts SERVICE_CHANGED on the EventBus. createOrder only builds a
 * CreateOrderRequest from preferences and the given addresses, and sendOrder is the separate step
 * that submits a body to OrderService.
 */
package app.booking

import models.Address2
import app.address2.TripDetails
import app.api.CreateOrderRequest
import app.api.RouteAddress
import app.api.TariffResponse
import app.contract.BookingDataSource
import app.events.Event
import app.events.EventType
import app.network.ApiResult
import app.order.PaymentType
import app.order.SavedCard
import api.orders.CardManager
import api.orders.OrderService
import com.pk.taxiclient.App
import org.greenrobot.eventbus.EventBus
import taxi.db.TaxiDatabase
import java.util.Locale

class BookingRepository : BookingDataSource {

    /**
     * Services for the town current at construction; it is assigned only in init, so a later town
     * change is not reflected, and getTaxiList hands out this same list rather than a copy.
     */
    private var orders: ArrayList<TripDetails> = ArrayList()

    init {
        val db = TaxiDatabase.getInstance()
        // The town is uppercased with the default locale so it can be compared against the
        // city_upper column.
        orders = db.getServices("city_upper=?", App.prefs.getTown().uppercase(Locale.getDefault()))
    }

    private fun truncateAddress(address: String): String {
        // Strings of 95 characters or more are cut to their first 95, so a 120-character address
        // becomes 95 characters long and shorter ones pass through unchanged.
        return if (address.length >= 95) address.substring(0, 95) else address
    }

    override fun isDriverCardAllowed(): Boolean = App.prefs.isDriverCardAllowed()

    override fun getTaxiList(): ArrayList<TripDetails> = orders

    override fun getCurrency(): String = App.prefs.getCurrency()

    override fun isRussianRegion(): Boolean = App.prefs.isCrimea()

    /**
     * Every match overwrites index, so this returns the last service whose short name equals the
     * stored one, ignoring case; with no match or an empty list it returns 0, the same as a match
     * at the first position.
     */
    override fun getSelectedServiceIndex(): Int {
        var index = 0
        for ((i, item) in orders.withIndex()) {
            if (App.prefs.getTaxiShortName().lowercase(Locale.getDefault()) == item.getShortName().lowercase(Locale.getDefault())) {
                index = i
            }
        }
        return index
    }

    override fun selectService(index: Int) {
        // The index must be within the cached list, or this throws IndexOutOfBoundsException
        // before any preference is written.
        val item = orders[index]
        App.prefs.setTaxiCity(item.getCitySys())
        App.prefs.setCityCenterLat(item.getCityCenterLat().toString())
        App.prefs.setCityCenterLng(item.getCityCenterLng().toString())
        App.prefs.setSelectedServiceId(item.getId().toString())
        App.prefs.setTaxiShortName(item.getShortName())
        // Posted only after all five preferences are written, so subscribers that read them see
        // the new service.
        EventBus.getDefault().post(Event(EventType.SERVICE_CHANGED))
    }

    override fun savePaymentType(type: PaymentType) {
        App.prefs.setPaymentType(type.value())
    }

    override fun getLastCard(): SavedCard? = CardManager.instance.getActiveCard()

    override fun getCards(): ArrayList<SavedCard?> {
        val db = TaxiDatabase.getInstance()
        val cards = db.getCards()
        // Two null slots are put ahead of the stored cards, so 3 saved cards give a list of 5 with
        // the cards at positions 2 to 4.
        cards.add(0, null)
        cards.add(1, null)
        return cards
    }

    override fun sendOrder(body: CreateOrderRequest, complete: (success: Boolean, message: String?) -> Unit) {
        OrderService.instance.createOrder(body) { success, message -> complete(success, message) }
    }

    override fun saveCard(card: SavedCard) {
        CardManager.instance.updateCard(card)
    }

    override fun requestTariff(
        coords: List<List<Double>>,
        tariff: Int,
        extOptions: ArrayList<String>,
        preorder: Boolean,
        intercity: Boolean,
        babyChair: Boolean,
        complete: (ApiResult<TariffResponse?>) -> Unit
    ) {
        OrderService.instance.getCost(
            coords, tariff, extOptions,
            preorder, intercity, babyChair, complete
        )
    }

    override fun loadPaymentType(): PaymentType {
        // Any stored value other than CARD's value, including one never set, maps to CASH.
        return if (App.prefs.getPaymentType() != PaymentType.CARD.value()) PaymentType.CASH else PaymentType.CARD
    }

    override fun isCardPaymentEnabled(): Boolean = App.prefs.isPaymentByCardEnabled()

    override fun createOrder(
        cost: Int,
        preOrderTime: String,
        notes: String,
        addresses: ArrayList<Address2>,
        extraOptions: ArrayList<String>,
        paymentType: PaymentType,
        recToken: String
    ): CreateOrderRequest {
        val body = CreateOrderRequest()
        body.setAction("create_order")
        body.setImei(App.instance.deviceId)
        body.setCity(App.prefs.getTown())
        body.setService(App.prefs.getTaxiShortName())
        // Keeps only digits and '+', so "+7 (978) 123-45-67" becomes "+79781234567".
        body.setPhone(App.prefs.getPhoneNumber().replace("[^\\d+]".toRegex(), ""))
        body.setFcost(cost.toString())
        body.setFpdate(preOrderTime)
        body.setFadNote(notes)
        body.setPaymentType(paymentType.value())
        body.setRecToken(recToken)
        body.setPayExtendedOptions(extraOptions)
        // The first address is the pickup point and must exist, or this throws; it is also
        // repeated as the first waypoint of the route built below.
        val fromAddress = addresses[0]
        // Only the combined "city - street" form is truncated; a street with no city is sent at
        // full length.
        body.setFadStr(
            if (fromAddress.getCity() != "")
                truncateAddress(fromAddress.getCity() + " - " + fromAddress.getStreet())
            else fromAddress.getStreet()
        )
        // An empty house number or zip code is sent as the literal text "null".
        body.setFadH(fromAddress.getHouse().ifEmpty { "null" })
        body.setFadPo(fromAddress.getZipCode().ifEmpty { "null" })
        body.setLat(fromAddress.getLatitude())
        body.setLng(fromAddress.getLongitude())
        // The notification token is sent wrapped in angle brackets.
        body.setEndpoint("<${App.prefs.getNotificationToken()}>")
        val routeArray = ArrayList<RouteAddress>()
        for (addr in addresses) {
            val waypoint = RouteAddress()
            waypoint.setAddr(
                if (addr.getCity() != "")
                    truncateAddress(addr.getCity() + " - " + addr.getStreet())
                else addr.getStreet()
            )
            waypoint.setHouse(addr.getHouse().ifEmpty { "null" })
            waypoint.setPo(addr.getZipCode().ifEmpty { "null" })
            waypoint.setLat(addr.getLatitude())
            waypoint.setLng(addr.getLongitude())
            routeArray.add(waypoint)
        }
        body.setFadRoute(routeArray)
        return body
    }
}
