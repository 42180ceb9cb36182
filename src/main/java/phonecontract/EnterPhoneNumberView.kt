package phonecontract

import android.text.SpannableString

/**
 * The phone-entry screen as its presenter drives it.
 */
interface EnterPhoneNumberView {
    fun hideLoading()
    fun hideKeyboard()
    fun openEnterCode(phoneNumber: String)
    fun showLoading()
    fun showMessage(message: String)
    fun showTitle(text: SpannableString)
    fun setPhoneMask(countryCode: String)
    fun setSendEnabled(enabled: Boolean)
}
