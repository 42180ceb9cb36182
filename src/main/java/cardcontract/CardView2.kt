package cardcontract

/** The add-card screen as its presenter sees it. */
interface CardView2 {
    fun showProgress()

    fun hideProgress()

    /** Marks a card as being saved, so the screen refuses back until it ends. */
    fun onPaymentStarted()

    fun resetSavingState()

    fun showMessage(message: String)

    /** Asks the user to retry or cancel after the server could not be reached. */
    fun showConnectionError()

    /** Hands the saved card (SavedCard JSON) back to the screen that opened this one. */
    fun returnCardResult(value: String?)
}
