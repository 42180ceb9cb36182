package contract

/**
 * What the code screen tells its presenter.
 */
interface EnterCodePresenter {
    fun onStart()
    fun onViewReady()
    fun submitCode(code: String)
    fun resendCode()
}
