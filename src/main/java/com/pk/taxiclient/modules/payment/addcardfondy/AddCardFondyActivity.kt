/*
 * Registers a payment card through the Cloudipsp SDK by running a small verification payment, then
 * returns the result to the caller. saveClicked builds an order, checks the card fields, sets the
 * saving flag and starts the payment with this activity as the callback. A success is logged and
 * handed to the presenter, which ends the screen through returnCardResult. A failure hides
 * progress, clears the flag and shows a toast. The saving flag is shared by saveClicked,
 * onBackPressed, the card input error handlers and the presenter. It blocks a second payment and
 * leaving the screen while a save is running.
 */
package com.pk.taxiclient.modules.payment.addcardfondy

import cardcontract.CardPresenter
import cardcontract.CardView2
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cloudipsp.android.Card
import com.cloudipsp.android.CardInputLayout
import com.cloudipsp.android.Cloudipsp
import com.cloudipsp.android.CloudipspWebView
import com.cloudipsp.android.Currency
import com.cloudipsp.android.Order
import com.cloudipsp.android.Receipt
import com.google.firebase.analytics.FirebaseAnalytics
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import cardimpl.CardPresenterImpl
import cardimpl.CardModel
import app.resources.ViewIds

class AddCardFondyActivity : AppCompatActivity(), Cloudipsp.PayCallback, CardView2 {

    lateinit var presenter: CardPresenter
    private lateinit var cloudipsp: Cloudipsp
    private var saving = false

    private fun initPresenter() {
        presenter = CardPresenterImpl(this, CardModel())
    }

    private fun buildOrder(): Order {
        // The order id is "lt_" followed by the current time in milliseconds, so each attempt gets
        // a new id unless two fall in the same millisecond.
        val order = Order(100, Currency.UAH,"lt_" + System.currentTimeMillis() ,"register card")
        order.setLang(Order.Lang.ru)
        // Asks the SDK for a recurring-payment token and for verification by amount, since the aim
        // is to store the card rather than to charge for something.
        order.setRequiredRecToken(true)
        order.setVerification(true)
        order.setVerificationType(Order.Verification.amount)
        return order
    }

    private fun confirmCardInput(): Card? {
        // confirm may return null, and then saveClicked starts no payment. Both error callbacks
        // clear the saving flag and hide progress so the user can correct the input and try again.
        return findViewById<CardInputLayout>(ViewIds.cardInput).confirm(object : CardInputLayout.ConfirmationErrorHandler {
            override fun onCardInputErrorCatched(view: CardInputLayout, editText: EditText, error: String) {
                resetSavingState()
                hideProgress()
                showMessage(error)
            }

            override fun onCardInputErrorClear(view: CardInputLayout, editText: EditText) {
                resetSavingState()
                hideProgress()
            }
        })
    }

    private fun setupActionBarAndCloudipsp() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle("Додати карту")
        // merchant id
        cloudipsp = Cloudipsp(0, findViewById<CloudipspWebView>(ViewIds.card_webview))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_fondy)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbarAddCA))
        setupActionBarAndCloudipsp()
        initPresenter()
        FirebaseAnalytics.getInstance(this)
            .logEvent("start_add_card", null)
    }

    fun saveClicked(view: View) {
        // A card being saved already is not paid for a second time.
        if (saving) return
        FirebaseAnalytics.getInstance(this)
            .logEvent("try_add_card", null)
        // hideKeyboard asserts that some view has focus; the empty catch lets saving go on when
        // none does.
        try {
            this.hideKeyboard()
        }
        catch (e: Exception) {}

        // The order is built on every click before the input is checked, so each attempt gets its
        // own order id.
        val order = buildOrder()

        confirmCardInput()?.apply {
            showProgress()
            // saving is set before pay starts, so repeat clicks and back presses are held off for
            // the whole payment.
            onPaymentStarted()
            cloudipsp.pay(this, order, this@AddCardFondyActivity)
        }
    }
    override fun onPaymentStarted() {
        saving = true
    }
    override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progressEnterAddress).visibility = View.GONE
    }
    override fun showProgress() {
        findViewById<ProgressBar>(ViewIds.progressEnterAddress).visibility = View.VISIBLE
    }
    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
    override fun showConnectionError() {
        // Not cancelable: the user must pick cancel or retry, and each choice is passed to the
        // presenter.
        AlertDialog.Builder(this).apply {
            setTitle(R.string.message)
            setCancelable(false)
            setMessage(R.string.card_connection_error)
            setNegativeButton(R.string.cancel) { dialog, which -> presenter.cancel() }
            setPositiveButton(R.string.auth_try_again_button) { dialog, which -> presenter.retry() }
        }.create().show()
    }
    /**
     * Progress and the saving flag are left as they are; the presenter decides what happens next.
     */
    override fun onPaidProcessed(receipt: Receipt) {
        FirebaseAnalytics.getInstance(this)
            .logEvent("card_added_successfully", null)
        presenter.onPaidProcessed(receipt)
    }

    override fun onPaidFailure(e: Cloudipsp.Exception) {
        hideProgress()
        resetSavingState()
        // Checked from top to bottom; only Failure includes the error code, and any other
        // exception type gets the generic payment-error text.
        val message = when (e) {
            is Cloudipsp.Exception.Failure -> "Ошибка!\nКод ошибки: ${e.errorCode}\n${e.message}"
            is Cloudipsp.Exception.NetworkSecurity -> "Ошибка безопасности сети: ${e.message}"
            is Cloudipsp.Exception.ServerInternalError -> "Внутренняя ошибка сервера: ${e.message}"
            is Cloudipsp.Exception.NetworkAccess -> "Ошибка интернет соединения"
            else -> "Ошибка оплаты"
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = currentFocus!!
        inputManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun onBackPressed() {
        // A confirmation pending in the payment web view is skipped first, and the screen becomes
        // usable again. Otherwise an ongoing save blocks leaving with a message. Only when neither
        // applies does back behave normally.
        when {
            findViewById<CloudipspWebView>(ViewIds.card_webview).waitingForConfirm() -> {
                findViewById<CloudipspWebView>(ViewIds.card_webview).skipConfirm()
                hideProgress()
                resetSavingState()
            }
            saving -> showMessage("Йде збереження карти.")
            else -> super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun returnCardResult(value: String?) {
        // The value, possibly null, is returned under the card intent key with RESULT_OK, and the
        // screen closes.
        val intent = Intent(this, AddCardFondyActivity::class.java)
        intent.putExtra(IntentKey.CARD.value(), value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Called by the presenter as well as by the local error paths, so every way a save can end
     * clears the flag.
     */
    override fun resetSavingState() {
        saving = false
    }
}
