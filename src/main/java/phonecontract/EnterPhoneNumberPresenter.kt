package phonecontract

/**
 * What the phone-entry screen tells its presenter.
 */
interface EnterPhoneNumberPresenter {
    fun onCreate()
    fun onStart()
    fun onPhoneChanged(phoneNumber: String)
    fun onSendClicked(phoneNumber: String)
}
