/*
 * Shows the user's current phone number in a masked field, sends edits and the save action to a
 * presenter, and passes confirmation to the code-entry screen. onCreate builds a PhonePresenter
 * over a fresh PhoneNumberModel, then calls its onCreate and showCurrentPhone. The presenter fills
 * the screen through the AddressPresenter callbacks below: number and mask, title, progress,
 * errors and save-button state. Each formatted edit goes to onPhoneChanged, and saveButtonPressed
 * sends the field text to onSaveClicked. When EnterCodeActivity returns RESULT_OK for the
 * CHANGE_PHONE_NUMBER request, the current phone is loaded again.
 */
package com.pk.taxiclient.modules.registration.changephonenumber

import android.app.Activity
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
import androidx.appcompat.widget.Toolbar
import address.contract.AddressListener
import address.contract.AddressPresenter
import viewutils.applyEnabledState
import app.resources.ViewIds
import app.ui.phone.PhoneNumberModel
import app.ui.phone.PhonePresenter
import masking.PhoneMaskMode
import mask.PhoneNumberFormatter
import mask.PhoneNumberFormatter.PhoneNumberFormatterListener
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.RequestCode
import com.pk.taxiclient.modules.registration.entercode.EnterCodeActivity

class ChangePhoneNumberActivity : AppCompatActivity(), AddressPresenter {

    /**
     * Assigned in initPresenter; touching it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AddressListener

    private fun initPresenter() {
        val model = PhoneNumberModel()
        // The presenter gets this activity as its view, so its callbacks land in the overrides of
        // this class.
        presenter = PhonePresenter(this, model)
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Ваш поточний номер"
    }

    private fun createPhoneInputListener(): PhoneNumberFormatterListener {
        return object : PhoneNumberFormatterListener {
            /**
             * Only formattedValue is forwarded; isValid and extractedValue are ignored here.
             */
            override fun onValueChanged(isValid: Boolean, extractedValue: String, formattedValue: String) {
                presenter.onPhoneChanged(formattedValue)
            }
        }
    }

    override fun setSaveEnabled(enabled: Boolean) {
        val button: Button = findViewById(ViewIds.saveButton)
        button.applyEnabledState(enabled)
    }

    /**
     * Only the exact string "ru" selects the +7 mask; the comparison is case-sensitive, so "RU",
     * "ua" or "" all get the +380 mask.
     */
    override fun showPhoneNumber(country: String, phoneNumber: String) {
        val mask: String
        val placeholders: MutableList<String> = mutableListOf()
        if(country.equals("ru")) {
            placeholders.add("+7 ([000])[000]-[00]-[00]")
            mask = "+7 ([000])[000]-[00]-[00]"
        }
        else {
            placeholders.add("+380 ([00])[000]-[00]-[00]")
            mask = "+380 ([00])[000]-[00]-[00]"
        }
        val enterPhoneNumberEditText: EditText = findViewById(ViewIds.enterPhoneNumberEditText)
        // The same string serves as both the mask and the single placeholder.
        val formatter = PhoneNumberFormatter.factory.create(enterPhoneNumberEditText, mask, placeholders, PhoneMaskMode.PREFIX, createPhoneInputListener())
        enterPhoneNumberEditText.hint = formatter.getHint()
        enterPhoneNumberEditText.setText(phoneNumber)
        // Puts the caret after the inserted text, e.g. at offset 9 for a 9-character number.
        enterPhoneNumberEditText.setSelection(phoneNumber.length)
    }

    override fun hideProgress() {
        // A nullable lookup tolerates a missing bar, and the touch block is cleared either way.
        val progressBar: ProgressBar? = findViewById(ViewIds.changePhoneNumberProgressBar)
        if(progressBar != null) {
            progressBar.visibility = View.INVISIBLE
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun showTitle(text: SpannableString) {
        findViewById<TextView>(ViewIds.changePhoneNumberTextView).text = text
    }

    override fun showError(toast: String) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(ViewIds.changePhoneNumberProgressBar).visibility = View.VISIBLE
        // While progress is shown the window ignores touches, so the save button can't be pressed
        // again until hideProgress clears the flag.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun openEnterCode(phoneNumber: String) {
        val intent = Intent(this, EnterCodeActivity::class.java).apply {
            // These extras are read by EnterCodeActivity.initPresenter; the true flag marks this
            // flow.
            putExtra("phone_number", phoneNumber)
            putExtra("is_from_change_phone_number", true)
        }
        startActivityForResult(intent, RequestCode.CHANGE_PHONE_NUMBER.value())
    }

    override fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE)
        (inputManager as InputMethodManager).hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, so the number only reloads after
        // a confirmed change.
        if(resultCode == Activity.RESULT_OK && RequestCode.CHANGE_PHONE_NUMBER.value() == requestCode) {
            presenter.showCurrentPhone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone_number)
        // The toolbar must be set before setupActionBar; otherwise supportActionBar is null and
        // the safe calls there do nothing.
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        initPresenter()
        setupActionBar()
        // initPresenter must come first because both of these calls use the lateinit presenter.
        presenter.onCreate()
        presenter.showCurrentPhone()

        val button: Button = findViewById(ViewIds.saveButton)
        // Save starts disabled until the presenter enables it through setSaveEnabled.
        button.applyEnabledState(false)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves the same as the back key.
        onBackPressed()
        return true
    }

    fun saveButtonPressed(view: View) {
        // The text is sent as it stands in the field.
        presenter.onSaveClicked(findViewById<EditText>(ViewIds.enterPhoneNumberEditText).text.toString())
    }
}
