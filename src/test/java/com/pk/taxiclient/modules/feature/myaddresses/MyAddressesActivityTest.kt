/*
 * Exercises MyAddressesActivity's saved-address list: adding an address through
 * EnterAddressActivity, whose suggestions come from the test server, then naming it, and renaming
 * and deleting through a row's action sheet. After each change the test also opens a fresh screen,
 * to show the change was stored and not only held by the open one. The helpers drive single steps.
 * type enters text and picks the first suggestion, name fills the dialog's text field and presses
 * OK, and sheet taps a row and then an action.
 */
package com.pk.taxiclient.modules.feature.myaddresses

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.resources.ViewIds
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.modules.main.enteraddress.EnterAddressActivity
import models.Address2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyAddressesActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        // Phone and city are set before any screen opens.
        App.prefs.setPhoneNumber("+380501234567")
        App.prefs.setTaxiCity("kyiv")
    }

    private fun open() = Robolectric.buildActivity(MyAddressesActivity::class.java).setup().get()

    private fun list(screen: Activity) = screen.findViewById<ListView>(ViewIds.myAddressesList)

    /**
     * Names in adapter order; each item must be an Address2.
     */
    private fun names(screen: Activity) = list(screen).adapter.let { a -> (0 until a.count).map { (a.getItem(it) as Address2).name } }

    private fun type(activity: Activity, text: String) {
        activity.findViewById<EditText>(ViewIds.addressInput).setText(text)
        // Moves the main looper clock 900 ms forward, running tasks due in that time, before
        // waiting up to 5 s for suggestion rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        val rows = activity.findViewById<ListView>(ViewIds.suggestionList)
        TestServer.waitFor({ (rows.adapter?.count ?: 0) > 0 }, 5000)
        // Always picks the first suggestion.
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
    }

    /** Types the name into the open name dialog and presses OK. */
    private fun name(text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Depth-first search of the view tree for the first EditText; it returns null if there is
        // none, and the !! below then throws.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText(text)
        // Presses OK, then idles so the handlers the click posts have run before the caller
        // checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun sheet(screen: Activity, position: Int, action: Int) {
        // The same position is used to build the row view and to click it.
        list(screen).performItemClick(list(screen).adapter.getView(position, null, list(screen)), position, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAddressAddedWithANameIsListedAndStays() {
        val screen = open()
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(ViewIds.emptyText).visibility)
        // The menu item starts EnterAddressActivity for a result; the recorded intent is used to
        // build that screen and later to return its result.
        shadowOf(screen).clickMenuItem(R.id.add_my_addresses_button)
        val started = shadowOf(screen).nextStartedActivityForResult
        val enter = Robolectric.buildActivity(EnterAddressActivity::class.java, started.intent).setup().get()
        // Street first, then house, each a separate pick from the suggestions; the name dialog
        // follows.
        type(enter, "Хрещатик")
        type(enter, "22")
        name("Робота")
        assertTrue(enter.isFinishing)

        // Robolectric does not return the result between the two screens by itself, so it is
        // handed back with the request's intent.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(enter).resultIntent)
        assertEquals(listOf("Робота"), names(screen))
        // Once an item exists, the empty text becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById<TextView>(ViewIds.emptyText).visibility)
        val again = open()
        assertEquals(listOf("Робота"), names(again))
        val saved = list(again).adapter.getItem(0) as Address2
        assertEquals("вулиця Хрещатик", saved.street)
        assertEquals("22", saved.house)
        // The coordinates come from the picked suggestion, not from the typed text.
        assertEquals(50.4470, saved.lat, 1e-6)
    }

    @Test
    fun renameAndDeleteUntilTheListIsEmpty() {
        // The model seeds two addresses before the screen opens, so the screen reads the same
        // storage the model writes.
        val model = myaddressesimpl.MyAddressesModel()
        model.addAddress(Address2().apply { name = "Дім"; street = "вулиця Саксаганського"; house = "70" })
        model.addAddress(Address2().apply { name = "Робота"; street = "вулиця Хрещатик"; house = "22" })
        val screen = open()
        // The row is found by name because list order is not assumed; sets are compared for the
        // same reason.
        val home = names(screen).indexOf("Дім")
        sheet(screen, home, R.id.editMyAddressLayout)
        name("Батьки")
        assertEquals(setOf("Батьки", "Робота"), names(screen).toSet())
        assertEquals(setOf("Батьки", "Робота"), names(open()).toSet())

        // Each delete shifts the list, so deleting position 0 twice removes both addresses.
        sheet(screen, 0, R.id.deleteMyAddressLayout)
        sheet(screen, 0, R.id.deleteMyAddressLayout)
        assertEquals(0, list(screen).adapter.count)
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(ViewIds.emptyText).visibility)
        // A fresh screen is empty too, so the deletes were stored.
        assertEquals(0, list(open()).adapter.count)
    }
}
