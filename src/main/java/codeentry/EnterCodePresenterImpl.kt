package codeentry

import android.os.Handler
import android.os.Looper
import api.orders.CardManager
import api.orders.TaxiRepository
import app.address.AppEnvironment
import app.events.Event
import app.events.EventType
import app.ui.contract.MainScreenView
import com.pk.taxiclient.libs.IntentKey
import contract.EnterCodePresenter
import org.greenrobot.eventbus.EventBus

/**
 * Confirms the SMS code sent to args.phone (approve_sms saves the number). A first sign-in then
 * loads the services (auth) and goes on to the city; a phone change returns to its screen.
 */
class EnterCodePresenterImpl(private val view: MainScreenView, private val args: EnterCodeArgs) : EnterCodePresenter {
    private val handler = Handler(Looper.getMainLooper())

    override fun onStart() = view.setDescription(AppEnvironment.buildStyledText("Код з SMS надіслано на ", args.phone))

    /**
     * Resend is offered once the code has had time to arrive.
     */
    override fun onViewReady() {
        handler.postDelayed({ view.setResendButtonEnabled(true) }, RESEND_DELAY_MILLIS)
    }

    override fun submitCode(code: String) {
        view.showProgress()
        TaxiRepository.approveSmsCode(code, args.phone) { success, message ->
            if (!success) {
                view.hideProgress()
                view.showError(message ?: "")
            } else {
                // Card payment and saved cards belong to the number just confirmed.
                CardManager.instance.fetchUserData { }
                if (args.isFromChangePhone) {
                    view.hideProgress()
                    EventBus.getDefault().post(Event(EventType.PHONE_NUMBER_CHANGED))
                    view.returnResult(IntentKey.CHANGE_PHONE_NUMBER.value(), args.phone)
                } else {
                    TaxiRepository.authorize { _, _ ->
                        view.hideProgress()
                        view.openSelectCity()
                    }
                }
            }
        }
    }

    override fun resendCode() {
        view.setResendButtonEnabled(false)
        TaxiRepository.sendSms(args.phone) { success, _, message ->
            if (success) {
                onViewReady()
            } else {
                view.setResendButtonEnabled(true)
                view.showError(message)
            }
        }
    }

    companion object {
        private const val RESEND_DELAY_MILLIS = 30_000L
    }
}
