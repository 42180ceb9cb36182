/*
 * Collects a phone number on a registration screen and hands it to a presenter, which drives the
 * screen back through the view methods. onCreate builds the presenter with a fresh model and calls
 * its onCreate and then its onStart. It then disables the send button and focuses the phone field
 * with the keyboard shown. Once setPhoneMask has installed the formatter, each change in the field
 * reaches presenter.onPhoneChanged. sendButtonPressed passes the field text to onSendClicked, and
 * between showLoading and hideLoading the window takes no touches.
 */
package com.pk.taxiclient.modules.registration.enterphonenumber

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import viewutils.applyEnabledState
import com.pk.taxiclient.R
import com.pk.taxiclient.modules.registration.entercode.EnterCodeActivity
import phonecontract.EnterPhoneNumberPresenter
import phonecontract.EnterPhoneNumberView
import app.ui.phone.PhoneNumberModel as EnterPhoneNumberModel
import phonepresenter.EnterPhoneNumberPresenterImpl
import mask.PhoneNumberFormatter
import masking.PhoneMaskMode

class EnterPhoneNumberActivity : AppCompatActivity(), EnterPhoneNumberView {

    private lateinit var presenter: EnterPhoneNumberPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_phone_number)

        // initPresenter must come before the presenter calls, since the lateinit field is unset
        // until then and reading it would throw.
        initPresenter()
        presenter.onCreate()
        presenter.onStart()

        // Runs after the presenter's start calls, so the send button ends onCreate disabled,
        // whatever those calls set.
        setupSendButton()
        focusPhoneField()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun hideLoading() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // The null check lets this run even if the layout has no progress bar; the touch flag is
        // cleared either way.
        if (progressBar != null) progressBar.visibility = View.INVISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun hideKeyboard() {
        val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
    }

    override fun openEnterCode(phoneNumber: String) {
        val intent = Intent(this, EnterCodeActivity::class.java)
        // finish removes this screen, so going back from the code screen does not return here.
        intent.putExtra("phone_number", phoneNumber)
        startActivity(intent)
        finish()
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // Setting FLAG_NOT_TOUCHABLE with itself as the mask changes only that flag; the window
        // ignores touches until hideLoading clears it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showTitle(text: SpannableString) {
        findViewById<TextView>(R.id.titleText).text = text
    }

    override fun setPhoneMask(countryCode: String) {
        val masks = ArrayList<String>()
        var mask: String
        // Only the exact string "ru" picks the first mask; any other value, "RU" included, gets
        // the second.
        if (countryCode == "ru") {
            mask = "+7 ([000])[000]-[00]-[00]"
            masks.add(mask)
        } else {
            mask = "+380 ([00])[000]-[00]-[00]"
            masks.add(mask)
        }
        val phoneNumberEditText = findViewById<EditText>(R.id.enterPhoneNumberEditText)
        // The formatter gets the chosen mask plus a one-element list holding the same mask, in
        // PREFIX mode; its listener sends the formatted text, not the extracted value, to the
        // presenter.
        val phoneNumberFormatter = PhoneNumberFormatter.create(phoneNumberEditText,
                mask, masks, PhoneMaskMode.PREFIX, object : PhoneNumberFormatter.PhoneNumberFormatterListener {
            override fun onValueChanged(isComplete: Boolean, extractedValue: String, formattedValue: String) {
                presenter.onPhoneChanged(formattedValue);
            }
        })
        phoneNumberEditText.hint = phoneNumberFormatter.hint
        // Moves the cursor to the end of whatever text the formatter left in the field.
        phoneNumberEditText.setSelection(phoneNumberEditText.text.length)
    }

    override fun setSendEnabled(enabled: Boolean) {
        val sendButton = findViewById<Button>(R.id.sendButton)
        sendButton.applyEnabledState(enabled)
    }

    private fun initPresenter() {
        val model: EnterPhoneNumberModel = EnterPhoneNumberModel()
        presenter = EnterPhoneNumberPresenterImpl(this, model)
    }

    private fun setupSendButton() {
        val sendButton = findViewById<Button>(R.id.sendButton)
        sendButton.applyEnabledState(false)
    }

    public fun sendButtonPressed(view: View) {
        // Sends the text as shown in the field, mask characters included.
        presenter.onSendClicked(findViewById<EditText>(R.id.enterPhoneNumberEditText).text.toString())
    }

    public fun focusPhoneField() {
        findViewById<EditText>(R.id.enterPhoneNumberEditText).requestFocus()
        // SOFT_INPUT_STATE_VISIBLE asks the system to show the keyboard when the window gains
        // focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
}
