package com.pk.taxiclient.modules.start

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import api.orders.TaxiRepository
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.libs.IntentKey
import com.pk.taxiclient.modules.main.main.MainActivity
import com.pk.taxiclient.modules.registration.enterphonenumber.EnterPhoneNumberActivity
import com.pk.taxiclient.modules.setup.city.SelectCityActivity

/**
 * Launcher. No saved phone: phone entry. Else auth (which refreshes the services table) and then
 * the city choice when no city is saved, or the main screen with the active order auth returned.
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (App.prefs.phoneNumber.isEmpty()) {
            open(Intent(this, EnterPhoneNumberActivity::class.java))
            return
        }
        TaxiRepository.authorize { _, order ->
            if (App.prefs.town.isEmpty()) {
                open(Intent(this, SelectCityActivity::class.java))
            } else {
                // CLEAR_TOP: a relaunch (the language switch) replaces the main screen below instead of opening a second one.
                val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (order != null) intent.putExtra(IntentKey.ON_ORDER.value(), Gson().toJson(order))
                open(intent)
            }
        }
    }

    private fun open(intent: Intent) {
        startActivity(intent)
        finish()
    }
}
