package utils

import android.app.Activity
import app.address.AppEnvironment

/**
 * Screen-unit and settings helpers of the main screen; the work is AppEnvironment's.
 */
object ViewUtils {
    fun dpToPx(dp: Float): Float = AppEnvironment.dpToPx(dp)

    fun openLocationSettings(activity: Activity) = AppEnvironment.openLocationSettings(activity)
}
