/*
 * Before each test it starts the test server, sets the phone and waits for authorize to answer. It
 * then selects the "optima_kyiv" service and, through finishedOrder, creates a two-stop order that
 * the server finishes at once, so HistoryActivity has one order to list. pick opens the history,
 * waits for rows, taps the first and clicks one action in the sheet dialog. stops reads the
 * Address2 list that a finishing screen returns as JSON in its result intent. The tests cover the
 * row text, ordering again, ordering reversed, and the refusal when a different service is
 * selected.
 */
package com.pk.taxiclient.modules.feature.history

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import api.orders.TaxiRepository
import app.resources.ViewIds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import models.Address2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.TestServer

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val phone = "+380501234567"

    @Before
    fun setUp() {
        TestServer.start()
        App.prefs.setPhoneNumber(phone)
        // Only that authorize answered is waited for; its ok value is ignored.
        var signedIn = false
        TaxiRepository.authorize { _, _ -> signedIn = true }
        TestServer.waitFor({ signedIn }, 5000)
        // The order below is created with this same short name.
        App.prefs.setTaxiShortName("optima_kyiv")
        // Raw JSON stop objects joined by a comma; finishedOrder places them inside the request's
        // route array.
        finishedOrder(phone, "optima_kyiv", """{"addr":"вулиця Хрещатик","house":"22","po":"1","lat":50.447,"lng":30.5225},
            {"addr":"проспект Перемоги","house":"37","po":"2","lat":50.4489,"lng":30.4557}""")
    }

    @After
    fun tearDown() = restoreOrderSteps()

    /** Opens the history, taps the first order and picks an action of the sheet. */
    private fun pick(action: Int): Activity {
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(ViewIds.historyList)
        // The list fills asynchronously; an adapter that is not set yet counts as 0 rows.
        TestServer.waitFor({ (list.adapter?.count ?: 0) > 0 }, 5000)
        // Builds the row view for position 0 and passes it to the click with id 0.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // The latest dialog is the sheet opened by the tap; action is the id of the layout to
        // click.
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun stops(screen: Activity): List<Address2> {
        // Checked first, so a screen that stayed open fails here rather than on a missing result.
        assertTrue(screen.isFinishing)
        val json = shadowOf(screen).resultIntent.getStringExtra(IntentKey.ADDRESSES_FROM_HISTORY.value())
        // TypeToken keeps the generic List<Address2> type for Gson.
        return Gson().fromJson(json, object : TypeToken<List<Address2>>() {}.type)
    }

    @Test
    fun aFinishedOrderIsListedAndOrderAgainReturnsItsStops() {
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(ViewIds.historyList)
        TestServer.waitFor({ (list.adapter?.count ?: 0) > 0 }, 5000)
        val row = list.adapter.getView(0, null, list)
        // Built from the first stop's addr, house and po: "вулиця Хрещатик", "22" and "1" give
        // "вулиця Хрещатик, 22, п.1".
        assertEquals("вулиця Хрещатик, 22, п.1", row.findViewById<TextView>(R.id.addressTxtView1).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.costTxtView).text.endsWith("грн"))

        val stops = stops(pick(R.id.createOrderLayout))
        assertEquals(2, stops.size)
        assertEquals("вулиця Хрещатик", stops[0].street)
        assertEquals("22", stops[0].house)
        assertEquals("1", stops[0].po)
        assertEquals(50.447, stops[0].lat, 1e-6)
        // startsWith allows extra text after the second street name.
        assertTrue(stops[1].street.startsWith("проспект Перемоги"))
        assertEquals(30.4557, stops[1].lng, 1e-6)
    }

    @Test
    fun reversedOrderAndAnotherSelectedService() {
        val reversed = stops(pick(R.id.createOrderReverseLayout))
        assertTrue(reversed[0].street.startsWith("проспект Перемоги"))
        assertEquals("вулиця Хрещатик", reversed[1].street)

        // The order was made under optima_kyiv, so with another service selected, ordering again
        // keeps the screen open and shows a toast.
        App.prefs.setTaxiShortName("optima_comfort_kyiv")
        val other = pick(R.id.createOrderLayout)
        assertFalse(other.isFinishing)
        assertEquals("Неможливо повторити замовлення: змініть послугу на Оптима Стандарт", ShadowToast.getTextOfLatestToast())
    }
}
