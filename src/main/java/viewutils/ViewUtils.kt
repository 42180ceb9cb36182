package viewutils

import android.widget.Button
import app.card.ViewUtilsKt

/**
 * Extension form of app.card.ViewUtilsKt.applyEnabledState, as the phone and code screens call it.
 */
fun Button.applyEnabledState(enabled: Boolean) = ViewUtilsKt.applyEnabledState(this, enabled)
