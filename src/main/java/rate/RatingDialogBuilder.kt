package rate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/**
 * Asks the user to rate the app in the store once it has been started launchThreshold times and
 * dayThreshold days have passed since the first start. "Later" starts both counts again; "No" and
 * "Rate" stop asking.
 */
class RatingDialogBuilder(private val activity: Activity) {
    private val prefs = activity.getSharedPreferences("rating_dialog", Context.MODE_PRIVATE)
    private var launchThreshold = 0
    private var dayThreshold = 0
    private var title = ""
    private var message = ""
    private var rateText = ""
    private var laterText = ""
    private var neverText = ""
    private var storeUrl = ""

    fun setLaunchThreshold(launches: Int) {
        launchThreshold = launches
    }

    fun setDayThreshold(days: Int) {
        dayThreshold = days
    }

    fun setTexts(title: String, message: String, rate: String, later: String, never: String) {
        this.title = title
        this.message = message
        rateText = rate
        laterText = later
        neverText = never
    }

    fun setStoreUrl(url: String) {
        storeUrl = url
    }

    /** Counts this start and shows the prompt when both thresholds are reached. */
    fun show() {
        if (prefs.getBoolean(KEY_DONE, false)) return
        val now = System.currentTimeMillis()
        val firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now)
        val launches = prefs.getInt(KEY_LAUNCHES, 0) + 1
        prefs.edit().putLong(KEY_FIRST_LAUNCH, firstLaunch).putInt(KEY_LAUNCHES, launches).apply()
        if (launches < launchThreshold || now - firstLaunch < dayThreshold * DAY_MILLIS) return

        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(rateText) { _, _ ->
                prefs.edit().putBoolean(KEY_DONE, true).apply()
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)))
            }
            .setNeutralButton(laterText) { _, _ -> prefs.edit().remove(KEY_FIRST_LAUNCH).remove(KEY_LAUNCHES).apply() }
            .setNegativeButton(neverText) { _, _ -> prefs.edit().putBoolean(KEY_DONE, true).apply() }
            .show()
    }

    private companion object {
        const val KEY_DONE = "done"
        const val KEY_FIRST_LAUNCH = "first_launch"
        const val KEY_LAUNCHES = "launches"
        const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
