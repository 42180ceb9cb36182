package phonepresenter

import android.os.Bundle
import address.contract.AddressView
import com.google.firebase.analytics.FirebaseAnalytics
import com.pk.taxiclient.App
import phonecontract.EnterPhoneNumberPresenter
import phonecontract.EnterPhoneNumberView

/**
 * First sign-in's phone step, on the same model and rules as app.ui.phone.PhonePresenter: Send is
 * enabled by a complete number, and a sent SMS moves on to the code screen.
 */
class EnterPhoneNumberPresenterImpl(private val view: EnterPhoneNumberView, private val model: AddressView) : EnterPhoneNumberPresenter {

    override fun onCreate() = view.showTitle(model.title)

    override fun onStart() = view.setPhoneMask(model.networkCountry)

    override fun onPhoneChanged(phoneNumber: String) {
        // A complete formatted number with a +380 or +7 prefix
        val complete = phoneNumber.length == 18 && phoneNumber.startsWith("+380") || phoneNumber.length == 17 && phoneNumber.startsWith("+7")
        view.setSendEnabled(complete)
        if (complete) view.hideKeyboard()
    }

    override fun onSendClicked(phoneNumber: String) {
        view.showLoading()
        // Only digits and '+' are sent; the code screen gets the number as entered.
        model.submit(phoneNumber.replace("[^\\d+]".toRegex(), "")) { success, isRussia, errorMessage ->
            view.hideLoading()
            if (success) {
                model.resetPayment()
                val bundle = Bundle()
                bundle.putString("phone_number", phoneNumber)
                FirebaseAnalytics.getInstance(App.instance).logEvent(if (isRussia) "set_phone_number_russia" else "set_phone_number", bundle)
                view.openEnterCode(phoneNumber)
            } else {
                view.showMessage(errorMessage)
            }
        }
    }
}
