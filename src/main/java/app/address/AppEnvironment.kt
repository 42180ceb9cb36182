package app.address

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import app.api.AppInfo
import com.google.android.gms.maps.model.LatLng
import com.pk.taxiclient.App
import taxi.db.TaxiDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What the app tells its servers about itself (device id, push id, app info) and small helpers
 * for screen units, dates and styled text.
 */
class AppEnvironment {

    /** The device id App computed at start. */
    val deviceId: String
        get() = App.instance.deviceId

    /** The push (Firebase messaging) token, "" until Firebase hands one over. */
    val firebaseId: String
        get() = App.prefs.getNotificationToken()

    /** Package name, version name and version code of the installed app. */
    val appInfo: AppInfo
        get() {
            val app = App.instance
            val info = app.packageManager.getPackageInfo(app.packageName, 0)
            @Suppress("DEPRECATION")
            return AppInfo(app.packageName, info.versionName, info.versionCode)
        }

    /** The prefix in normal type followed by the value in bold. */
    fun formatSpannable(prefix: String, value: String): Spannable = buildStyledText(prefix, value)

    companion object {
        @JvmField
        val INSTANCE = AppEnvironment()

        fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

        fun dpToPx(dp: Int): Float = dpToPx(dp.toFloat())

        /** The centre of the city's taxi service as stored from the server's city list. */
        fun getCoordinates(city: String): LatLng {
            val services = TaxiDatabase.getInstance().getServices("city_upper=?", city.uppercase(Locale.getDefault()))
            if (services.isEmpty()) {
                return LatLng(0.0, 0.0)
            }
            return LatLng(services[0].cityCenterLat, services[0].cityCenterLng)
        }

        fun formatDate(pattern: String, millis: Long): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

        fun format(pattern: String, millis: Long): String = formatDate(pattern, millis)

        fun openLocationSettings(activity: Activity) {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        /** The first text in normal type followed by the second in bold. */
        fun buildStyledText(first: String, second: String): SpannableString {
            val text = SpannableString(first + second)
            text.setSpan(StyleSpan(Typeface.BOLD), first.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return text
        }
    }
}
