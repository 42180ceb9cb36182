/*
 * Collects a code typed into three fields and sends it to a presenter, which handles it for the
 * phone number passed in the starting Intent. onCreate builds EnterCodePresenterImpl from the
 * "phone_number" and "is_from_change_phone_number" extras, calls onStart, then wires the fields.
 * Filling the first or second field moves focus forward. Delete on an empty second or third field
 * moves focus back, and typing one character into the third submits the three texts joined in
 * order. The presenter drives the screen through the EnterCodeView callbacks: progress with touch
 * blocking, description, resend state and errors. It then either returns a result to the caller or
 * opens city selection.
 */
package com.pk.taxiclient.modules.registration.entercode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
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
import app.resources.ViewIds
import com.pk.taxiclient.R
import contract.EnterCodePresenter
import app.ui.contract.MainScreenView as EnterCodeView
import codeentry.EnterCodeArgs
import codeentry.EnterCodePresenterImpl
import com.pk.taxiclient.modules.setup.city.SelectCityActivity

class EnterCodeActivity : AppCompatActivity(), EnterCodeView {

    /**
     * Assigned in initPresenter before any other use in onCreate.
     */
    private lateinit var presenter: EnterCodePresenter

    companion object {

        /**
         * Returns false so the key event is never consumed; the only effect is moving focus to the
         * first field when delete is pressed on an empty second field.
         */
        private fun handleSecondKey(activity: EnterCodeActivity, view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
            val editText: EditText = activity.findViewById(ViewIds.editTextEnterCode2)
            val value: String = editText.text.toString()
            if(value.isEmpty() && keyCode == KeyEvent.KEYCODE_DEL) {
                val firstView: EditText = activity.findViewById(ViewIds.editTextEnterCode1)
                firstView.requestFocus()
            }
            return false
        }
        /**
         * Mirrors handleSecondKey one field later: delete on an empty third field moves focus to
         * the second.
         */
        private fun handleThirdKey(activity: EnterCodeActivity, view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
            val editText: EditText = activity.findViewById(ViewIds.editTextEnterCode3)
            val value: String = editText.text.toString()
            if(value.isEmpty() && keyCode == KeyEvent.KEYCODE_DEL) {
                val secondView: EditText = activity.findViewById(ViewIds.editTextEnterCode2)
                secondView.requestFocus()
            }
            return false
        }
    }

    private fun initPresenter() {
        // Args exist only when a phone_number extra is present; the flag defaults to false, and
        // ChangePhoneNumberActivity sets it to true.
        val args: EnterCodeArgs? = intent.getStringExtra("phone_number")?.let {
            EnterCodeArgs(
                it,
                intent.getBooleanExtra(
                    "is_from_change_phone_number",
                    false
                )
            )
        }
        // The presenter receives this activity as its view along with the args.
        presenter = EnterCodePresenterImpl(this, args!!)
    }

    private fun createFirstCodeWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted. Typing one digit gives 1 and
                // moves focus to the second field; a pure deletion gives 0 and keeps focus here;
                // pasting two or more returns without moving focus.
                val viewId: Int = when(count){
                    0 -> { ViewIds.editTextEnterCode1 }
                    1 -> { ViewIds.editTextEnterCode2 }
                    else -> { return }
                }
                findViewById<EditText>(viewId).requestFocus()
            }
        }
    }

    private fun createSecondCodeWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same rule one field later: one inserted character moves focus to the third
                // field.
                val viewId: Int = when(count){
                    0 -> { ViewIds.editTextEnterCode2 }
                    1 -> { ViewIds.editTextEnterCode3 }
                    else -> { return }
                }
                findViewById<EditText>(viewId).requestFocus()
            }
        }
    }

    private fun createSubmitWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only a single inserted character triggers submission, so deleting from the third
                // field never submits. For fields "4", "7", "2" the code sent is "472". The send
                // button is disabled after this automatic submit.
                when(count){
                    1 -> {
                        // Called while the third field still has focus, so currentFocus refers to
                        // it.
                        hideKeyboard()
                        val firstView: EditText = findViewById(ViewIds.editTextEnterCode1)
                        val secondView: EditText = findViewById(ViewIds.editTextEnterCode2)
                        val thirdView: EditText = findViewById(ViewIds.editTextEnterCode3)

                        var code = ""
                        code += firstView.text.toString()
                        code += secondView.text.toString()
                        code += thirdView.text.toString()
                        presenter.submitCode(code)
                        findViewById<Button>(ViewIds.sendCodeButton).isEnabled = false
                    }
                }
            }
        }
    }

    private fun createSecondKeyListener(): View.OnKeyListener {
        // Adapts the listener interface to the companion helper, passing this activity explicitly.
        return View.OnKeyListener {view, keyCode, keyEvent ->
            return@OnKeyListener handleSecondKey(this@EnterCodeActivity, view, keyCode, keyEvent) }
    }

    private fun createThirdKeyListener(): View.OnKeyListener {
        return View.OnKeyListener {view, keyCode, keyEvent ->
            return@OnKeyListener handleThirdKey(this@EnterCodeActivity, view, keyCode, keyEvent) }
    }

    private fun setupViews() {
        presenter.onViewReady()
        // The resend button starts disabled until the presenter enables it through
        // setResendButtonEnabled.
        findViewById<Button>(ViewIds.didNotReceiveCodeButton).applyEnabledState(false)
        // Each field gets its own watcher, forming the first→second→third focus chain that ends in
        // submission.
        findViewById<EditText>(ViewIds.editTextEnterCode1).addTextChangedListener(createFirstCodeWatcher())
        findViewById<EditText>(ViewIds.editTextEnterCode2).addTextChangedListener(createSecondCodeWatcher())
        findViewById<EditText>(ViewIds.editTextEnterCode3).addTextChangedListener(createSubmitWatcher())
        findViewById<EditText>(ViewIds.editTextEnterCode2).setOnKeyListener(createSecondKeyListener())
        findViewById<EditText>(ViewIds.editTextEnterCode3).setOnKeyListener(createThirdKeyListener())
        // Focus on the first field plus SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open
        // there.
        findViewById<EditText>(ViewIds.editTextEnterCode1).requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE)
        (inputManager as InputMethodManager).hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }

    override fun hideProgress() {
        // A nullable lookup tolerates a missing bar, and touches are re-enabled either way.
        val progressBar: ProgressBar? = findViewById(ViewIds.enterCodeProgressBar)
        if(progressBar != null) {
            progressBar.visibility = View.INVISIBLE
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    override fun setDescription(description: SpannableString) {
        findViewById<TextView>(ViewIds.enterCodeTextView).text = description
    }

    override fun returnResult(key: String, value: String?) {
        // The result carries one key/value extra, and the caller sees RESULT_OK;
        // ChangePhoneNumberActivity checks only the result and request codes.
        val intent = Intent(this, EnterCodeActivity::class.java).apply {
            putExtra(key, value)
        }
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showError(toast: String) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(ViewIds.enterCodeProgressBar).visibility = View.VISIBLE
        // Blocks all touches on the window until hideProgress clears the flag.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun setResendButtonEnabled(isEnabled: Boolean) {
        findViewById<Button>(ViewIds.didNotReceiveCodeButton).applyEnabledState(isEnabled)
    }

    override fun openSelectCity() {
        val intent = Intent(this, SelectCityActivity::class.java)
        this.startActivity(intent)
        // Finishing removes this screen, so back from city selection does not return to code
        // entry.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_code)
        initPresenter()
        presenter.onStart()
        setupViews()
    }

    /**
     * Builds the code the same way as the submit watcher but neither hides the keyboard nor
     * disables the button. Empty fields just shorten the result, e.g. "4", "", "2" gives "42".
     */
    fun sendCode(view: View) {
        val firstView: EditText = findViewById(ViewIds.editTextEnterCode1)
        val secondView: EditText = findViewById(ViewIds.editTextEnterCode2)
        val thirdView: EditText = findViewById(ViewIds.editTextEnterCode3)

        var code = ""
        code += firstView.text.toString()
        code += secondView.text.toString()
        code += thirdView.text.toString()
        presenter.submitCode(code)
    }

    fun sendPhoneAgain(view: View) {
        // Resending is left entirely to the presenter.
        presenter.resendCode()
    }
}
