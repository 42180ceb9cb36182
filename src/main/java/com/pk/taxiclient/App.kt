/*
 * Sets up the application-wide state that other code reaches statically: App.prefs for stored
 * settings and App.instance for the device id and system services. onCreate assigns both, runs
 * AppInitializer, computes the device id and starts a remote config fetch. The three service
 * properties look up their system service again on every access.
 */
package com.pk.taxiclient

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.location.LocationManager
import android.telephony.TelephonyManager
import app.address.AppPrefs
import app.address.DeviceUtils
import app.settings.RemoteConfigManager
import startup.AppInitializer

class App : Application() {

    companion object {
        lateinit var prefs: AppPrefs
        lateinit var instance: App
            private set
    }

    var deviceId: String = ""
        private set
    val networkCountry: String
        get() {
            return (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
        }
    val locationManager: LocationManager
        get() {
            return getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
    val notificationManager: NotificationManager
        get() {
            return getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }

    override fun onCreate() {
        // Both statics are assigned before super.onCreate and AppInitializer, so code run during
        // initialization can already use App.prefs and App.instance.
        prefs = AppPrefs(applicationContext)
        instance = this
        super.onCreate()
        AppInitializer.initialize(this)
        // The device id stays "" until this line, so anything reading it during
        // AppInitializer.initialize gets the empty string.
        deviceId = DeviceUtils.id(this)
        RemoteConfigManager.INSTANCE.fetchConfig()
    }
}
