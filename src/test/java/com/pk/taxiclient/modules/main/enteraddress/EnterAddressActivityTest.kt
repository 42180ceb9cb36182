/*
 * Robolectric tests of EnterAddressActivity: typing starts a delayed street search, a picked row
 * may lead to a house list, and the chosen Address2 comes back as JSON under IntentKey.ADDRESS.
 * `setUp` stores phone, city and region, and `tearDown` runs `restoreOrderSteps`. `type` sets text
 * and advances the main looper past the search delay, and `rows` waits for the server's answer to
 * fill a list. `tap` clicks a matching row, and `result` decodes what the finishing screen
 * returned. The stale-query test also calls AddressRepository directly to show that a cancelled
 * request still reports back, as an error.
 */
package com.pk.taxiclient.modules.main.enteraddress

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import address.impl.AddressRepository
import app.address.ui.EnterHouseAdapter
import app.api.StreetResponse
import app.network.ApiResult
import app.resources.ViewIds
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.libs.IntentKey
import com.pk.taxiclient.modules.feature.history.finishedOrder
import com.pk.taxiclient.modules.feature.history.restoreOrderSteps
import models.Address2
import myaddressesimpl.MyAddressesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import status.ResponseStatus
import testing.TestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EnterAddressActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        App.prefs.setPhoneNumber("+380501234567")
        App.prefs.setTaxiCity("kyiv")
        App.prefs.setRegion("ua")
    }

    @After
    fun tearDown() = restoreOrderSteps()

    private fun open(extras: Intent.() -> Unit = {}): EnterAddressActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EnterAddressActivity::class.java).apply(extras)
        return Robolectric.buildActivity(EnterAddressActivity::class.java, intent).setup().get()
    }

    /** Types as a user would and lets the search delay pass. */
    private fun type(activity: Activity, text: String) {
        activity.findViewById<EditText>(ViewIds.addressInput).setText(text)
        // The main looper is paused under Robolectric, so delayed search tasks run only when the
        // clock is advanced by these 900 ms. The server's reply arrives later and is awaited by
        // `rows`.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
    }

    private fun rows(activity: Activity, id: Int = ViewIds.suggestionList): ListView {
        val list = activity.findViewById<ListView>(id)
        // The adapter may still be null before the first answer, and a null adapter counts as
        // empty. The wait gives up after 5000 ms.
        TestServer.waitFor({ (list.adapter?.count ?: 0) > 0 }, 5000)
        return list
    }

    private fun tap(list: ListView, text: String) {
        // Picks the first row whose Address2 street contains `text`. A row that is not an
        // Address2, or whose street is null, counts as a match, so `tap(list, "")` takes row 0.
        // With no match at all, `first` throws NoSuchElementException.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Address2)?.street?.contains(text) ?: true }
        // A row view is made through the adapter because the ListView has laid out no children of
        // its own.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    private fun result(activity: Activity, key: String = IntentKey.ADDRESS.value()): Address2 {
        // Picking an address must finish the screen; `resultIntent` is read only after that.
        assertTrue(activity.isFinishing)
        return Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra(key), Address2::class.java)
    }

    @Test
    fun streetThenHouseReturnsTheAddressWithCoordinates() {
        // The slot tag passed in here comes back as the address index, as the last assertion
        // checks.
        val activity = open { putExtra("address_tag", 1) }
        type(activity, "Хрещатик")
        tap(rows(activity), "Хрещатик")
        // After the street is picked, the same screen asks for the house number in its action bar
        // title instead of returning.
        assertEquals("Введіть номер будинку", activity.supportActionBar!!.title)
        type(activity, "22")
        val houses = rows(activity)
        // House numbers use EnterHouseAdapter, a different adapter from the street suggestions.
        assertTrue(houses.adapter is EnterHouseAdapter)
        houses.performItemClick(houses.adapter.getView(0, null, houses), 0, 0)

        val address = result(activity)
        assertEquals("вулиця Хрещатик", address.street)
        assertEquals("22", address.house)
        assertEquals(50.4470, address.lat, 1e-6)
        assertEquals(30.5225, address.lng, 1e-6)
        assertEquals(1, address.index)
    }

    @Test
    fun aStreetWithCoordinatesReturnsAtOnceAndCrimeaUsesThePlaceSearch() {
        val activity = open()
        type(activity, "Вокзальна")
        tap(rows(activity), "Вокзальна")
        // A street row that already carries coordinates finishes the screen at once, with no house
        // step.
        assertEquals(50.4408, result(activity).lat, 1e-6)

        // The region pref is read when a screen opens, so only the screen built after this change
        // searches places.
        App.prefs.setRegion("crimea")
        val crimea = open()
        type(crimea, "вокзал")
        val places = rows(crimea)
        // An empty text matches the first place row.
        tap(places, "")
        assertTrue(result(crimea).hasLatitude)
    }

    @Test
    fun staleQueriesAreDroppedAndEmptyTextShowsSavedAndRecentAddresses() {
        // A later text replaces the search still waiting; an answer still under way is cancelled.
        val activity = open()
        // Setting text without advancing the looper leaves the Вокзальна search pending, and the
        // `type` call below replaces it. The next check shows only Хрещатик rows arrived.
        activity.findViewById<EditText>(ViewIds.addressInput).setText("Вокзальна")
        type(activity, "Хрещатик")
        val list = rows(activity)
        assertTrue((0 until list.adapter.count).all { (list.adapter.getItem(it) as Address2).street.contains("Хрещатик") })

        val repository = AddressRepository(false, 0)
        var stale: ApiResult<StreetResponse>? = null
        var fresh: ApiResult<StreetResponse>? = null
        // `cancelRequests` comes between the two calls, so the first request is cancelled while
        // the second goes ahead. Both callbacks still fire: the first with ERROR, the second with
        // SUCCESS.
        repository.requestArea(repository.buildAreaBody("Вокзальна")) { stale = it }
        repository.cancelRequests()
        repository.requestArea(repository.buildAreaBody("Хрещатик")) { fresh = it }
        TestServer.waitFor({ stale != null && fresh != null }, 5000)
        assertEquals(ResponseStatus.ERROR, stale!!.status)
        assertEquals(ResponseStatus.SUCCESS, fresh!!.status)

        // Cleared text searches nothing and shows the saved addresses of this city again; the last
        // stop of a finished order shows under them.
        MyAddressesModel().addAddress(Address2().apply { name = "Дім"; street = "вулиця Саксаганського"; house = "70" })
        // Records a finished order for this phone whose route has two stops; its last stop,
        // проспект Перемоги 37, is what the history list shows first.
        finishedOrder("+380501234567", "optima_kyiv", """{"addr":"вулиця Хрещатик","house":"22","po":"","lat":50.447,"lng":30.5225},
            {"addr":"проспект Перемоги","house":"37","po":"2","lat":50.4489,"lng":30.4557}""")
        val saved = open()
        // Recent addresses fill a separate list, historyList, while saved addresses appear in the
        // suggestion list.
        val recent = rows(saved, ViewIds.historyList).adapter.getItem(0) as Address2
        assertEquals("проспект Перемоги", recent.street)
        assertEquals("37", recent.house)
        assertEquals(30.4557, recent.lng, 1e-6)
        assertEquals("Дім", (rows(saved).adapter.getItem(0) as Address2).name)
        // Typing fills the suggestion list with search results before the clearing steps below.
        type(saved, "Хрещатик")
        // Typed, focused anew and cleared within the search delay: no search is left to fill the list.
        val input = saved.findViewById<EditText>(ViewIds.addressInput)
        input.setText("Вокзальна")
        input.clearFocus()
        input.requestFocus()
        type(saved, "")
        // A second 900 ms pass makes sure any delayed search would already have run, and `drain`
        // lets any request under way finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        TestServer.drain()
        val shown = saved.findViewById<ListView>(ViewIds.suggestionList).adapter
        // Only the saved address remains, so no search result replaced it, and nothing was picked,
        // as the last check shows.
        assertEquals(1, shown.count)
        assertEquals("Дім", (shown.getItem(0) as Address2).name)
        assertFalse(saved.isFinishing)
    }
}
