/*
 * Checks that picking a point on the map from the address-entry screen returns a full address for
 * that point to the caller. setUp starts TestServer and fills prefs with a phone number, a city
 * and a saved location. The test then opens EnterAddressActivity with address tag 2, follows the
 * map button into MapActivity, and waits for the address field to fill. It taps Ready, hands the
 * map's result back by hand, and decodes the Address2 JSON that the entry screen returns. That
 * address must carry the street, the saved coordinates and the tag.
 */
package com.pk.taxiclient.modules.main.map

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.widget.Button
import android.widget.TextView
import app.resources.ViewIds
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import com.pk.taxiclient.modules.main.enteraddress.EnterAddressActivity
import models.Address2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.TestServer

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        App.prefs.setPhoneNumber("+380501234567")
        App.prefs.setTaxiCity("kyiv")
        // These coordinates come back unchanged in the returned Address2, checked to within 1e-6.
        App.prefs.setLocation(Location("gps").apply { latitude = 50.4471; longitude = 30.5226 })
    }

    @Test
    fun aPointPickedOnTheMapComesBackWithTheNearestAddress() {
        // The tag 2 put here is expected at the end as address.index, so it must survive both
        // screens.
        val intent = Intent(RuntimeEnvironment.getApplication(), EnterAddressActivity::class.java).putExtra("address_tag", 2)
        val enter = Robolectric.buildActivity(EnterAddressActivity::class.java, intent).setup().get()
        enter.findViewById<TextView>(ViewIds.mapButton).performClick()
        // This launch record is used twice: its intent builds MapActivity, and it is paired with
        // the map's result in receiveResult.
        val started = shadowOf(enter).nextStartedActivityForResult

        val map = Robolectric.buildActivity(MapActivity::class.java, started.intent).setup().get()
        val field = map.findViewById<TextView>(ViewIds.addressField)
        // The field fills asynchronously, so the text is read only after it becomes non-empty,
        // within the 5000 limit.
        TestServer.waitFor({ field.text.isNotEmpty() }, 5000)
        assertEquals("Київ, вулиця Хрещатик, 22", field.text.toString())
        val ready = map.getString(R.string.ready)
        // Ready is found by its localized text among the root view's touchables; first() throws
        // NoSuchElementException if no such button exists.
        map.findViewById<TextView>(ViewIds.addressField).rootView.touchables
            .first { it is Button && it.text == ready }.performClick()
        assertTrue(map.isFinishing)

        // The map's result intent is delivered to the entry screen by hand, together with the
        // intent that started the map.
        shadowOf(enter).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(map).resultIntent)
        assertTrue(enter.isFinishing)
        // The address arrives as a Gson JSON string stored under the IntentKey.ADDRESS key.
        val address = Gson().fromJson(shadowOf(enter).resultIntent.getStringExtra(IntentKey.ADDRESS.value()), Address2::class.java)
        assertEquals("Київ, вулиця Хрещатик, 22", address.street)
        assertEquals(50.4471, address.lat, 1e-6)
        assertEquals(30.5226, address.lng, 1e-6)
        assertEquals(2, address.index)
    }
}
