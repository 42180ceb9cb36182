/*
 * Collects an address from typed text, suggestion and history lists, or a map screen. Everything
 * is handed to an EnterAddressPresenter whose AddressRepository is configured from two launch
 * extras. Focus, editor actions, list taps and the map button go through separate
 * EnterAddressListener instances, which call the companion's static entry points. Those entry
 * points reach the activity's private presenter. The presenter drives the screen back through the
 * EnterAddressView methods, ending either in the name dialog or in finishWithResult.
 */
package com.pk.taxiclient.modules.main.enteraddress

import app.address.ui.EnterAddressAdapter
import app.address.ui.EnterHouseAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import com.pk.taxiclient.libs.RequestCode
import com.pk.taxiclient.modules.main.map.MapActivity
import dialogs.NameDialog
import enteraddresscontract.EnterAddressPresenterContract
import enteraddresscontract.EnterAddressView
import address.impl.AddressRepository
import address.impl.EnterAddressListener
import listeners.NameDialogListener
import models.Address2
import models.House
import app.resources.ViewIds

/**
 * Address entry in two stages: a street first, then a house number after showHouseStep. The outcome
 * goes back to the caller through finishWithResult.
 */
class EnterAddressActivity : AppCompatActivity(), EnterAddressView {

    /**
     * Must be set before setupViews runs, because setupViews calls presenter.onResume and every
     * listener forwards to it.
     */
    private lateinit var presenter: EnterAddressPresenterContract

    private fun initPresenter() {
        // If either extra is absent, the flag defaults to false and address_tag defaults to 0.
        presenter = EnterAddressPresenter(
            this,
            AddressRepository(
                intent.getBooleanExtra("is_from_my_addresses", false),
                intent.getIntExtra("address_tag", 0))
        )
    }

    /**
     * On each edit, TextWatcher calls onTextChanged before afterTextChanged. The presenter
     * therefore gets onTextCleared and then onTextChanged, both with the whole current field text.
     * Programmatic setText calls also go through this path.
     */
    private fun createTextWatcher(): TextWatcher {
        return (object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                presenter.onTextChanged(findViewById<EditText>(ViewIds.addressInput).text.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // The map button shows only while the field is empty: typing "a" hides it, and a
                // backspace shows it again only once no text remains.
                findViewById<TextView>(ViewIds.mapButton)
                    .visibility = if (!text.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Receives the full field text rather than only the changed span, so an empty
                // string means the field was cleared.
                presenter.onTextCleared(findViewById<EditText>(ViewIds.addressInput).text.toString())
            }

        })
    }

    /**
     * Each role gets its own EnterAddressListener instance, all bound to this activity.
     */
    private fun createEditorActionListener(): TextView.OnEditorActionListener {
        return EnterAddressListener(this)
    }

    private fun createFocusChangeListener(): View.OnFocusChangeListener {
        return EnterAddressListener(this)
    }

    private fun createItemClickListener(): AdapterView.OnItemClickListener {
        return EnterAddressListener(this)
    }

    private fun createNameListener(): NameDialogListener {
        return object : NameDialogListener {
            override fun onNameEntered(name: String) {
                presenter.onSaveAddress(name)
            }
        }
    }

    private fun createScrollListener(): AbsListView.OnScrollListener {
        return object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // Any change in scroll state on either list hides the keyboard, freeing space to
                // browse results. Nothing happens when the view is null.
                getSystemService(Context.INPUT_METHOD_SERVICE).let { imm ->
                    val manager = imm as InputMethodManager
                    if (view != null) {
                        manager.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
                                 ) {
            }
        }
    }

    private fun setupToolbar() {
        // The toolbar must be installed first, or supportActionBar stays null and the title is
        // never applied.
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = "Введіть вулицю"
        }
    }

    private fun setupViews() {
        findViewById<EditText>(ViewIds.addressInput)
            .addTextChangedListener(createTextWatcher())
        findViewById<EditText>(ViewIds.addressInput)
            .onFocusChangeListener = createFocusChangeListener()
        findViewById<EditText>(ViewIds.addressInput)
            .setOnEditorActionListener(createEditorActionListener())
        findViewById<ListView>(ViewIds.suggestionList)
            .setOnScrollListener(createScrollListener())
        findViewById<ListView>(ViewIds.suggestionList)
            .onItemClickListener = createItemClickListener()
        findViewById<ListView>(ViewIds.historyList)
            .setOnScrollListener(createScrollListener())
        findViewById<ListView>(ViewIds.historyList)
            .onItemClickListener = createItemClickListener()
        // The passed address only becomes a hint, so it starts no watcher callback or query.
        if (intent.hasExtra("address")) {
            findViewById<EditText>(ViewIds.addressInput)
                .setHint(intent.getStringExtra("address"))
        }
        // The start-address row stays hidden unless the caller supplied this extra.
        if (intent.hasExtra("start_address")) {
            findViewById<LinearLayout>(ViewIds.startAddressLayout).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.startAddressText)
                .text = intent.getStringExtra("start_address")
        }
        intent.hasExtra("cur_address")
        // Runs after all listeners are attached, so lists the presenter fills are immediately
        // clickable and scroll-aware.
        presenter.onResume()
        findViewById<EditText>(ViewIds.addressInput).requestFocus()
        // Together with requestFocus, this opens the keyboard on the input as soon as the screen
        // appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        findViewById<TextView>(ViewIds.mapButton)
            .setOnClickListener(EnterAddressListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view has to exist before setupToolbar and setupViews look up their views.
        setContentView(R.layout.activity_enter_address)

        initPresenter()
        setupToolbar()
        setupViews()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from the map screen opened by openMap are handled here.
        if (resultCode == Activity.RESULT_OK
            && requestCode == RequestCode.ADDRESSES_FROM_ENTER_ADDRESS.value()) {
            data?.let { intent ->
                if (this.intent.getBooleanExtra("is_from_my_addresses", false)) {
                    presenter.onItemSelected(
                        Gson().fromJson(
                            intent.getStringExtra(
                                IntentKey.ADDRESSES_FROM_ENTER_ADDRESS.value()
                            ),
                            Address2::class.java
                        )
                    )
                } else {
                    presenter.onAddressJsonReceived(intent.getStringExtra(
                        IntentKey.ADDRESSES_FROM_ENTER_ADDRESS.value())
                    )
                }
            }
        }
    }

    override fun showError(stringResource: Int) {
        // stringResource is a string resource id, not text; this Toast overload resolves it.
        Toast.makeText(this, stringResource, Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        // INVISIBLE keeps the bar's space, so the layout does not shift between states.
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
    }

    override fun showLoading() {
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
    }

    override fun showHouseStep() {
        if (supportActionBar != null) {
            supportActionBar?.title = "Введіть номер будинку"
        }
        // Clearing the field triggers the text watcher, so the map button reappears and the
        // presenter receives empty text.
        findViewById<EditText>(ViewIds.addressInput).setText("")
        findViewById<EditText>(ViewIds.addressInput).hint = "Дом?"
        // Both adapters are dropped, so old street results cannot be tapped during the house step.
        // The history list is also hidden.
        findViewById<ListView>(ViewIds.suggestionList).adapter = null
        findViewById<ListView>(ViewIds.historyList).adapter = null
        findViewById<ListView>(ViewIds.historyList).visibility = View.GONE
        // The icon is resolved by name at runtime from the mipmap resources of this package.
        var iconId: Int = resources.getIdentifier("ic_home", "mipmap", packageName)
        findViewById<ImageView>(ViewIds.addressIcon).setImageResource(iconId)
    }

    override fun sendAddress(address: Address2) {
        val nameDialog = NameDialog()
        nameDialog.setAddress(address)
        // The dialog cannot be dismissed, so the flow continues only through a name reaching
        // presenter.onSaveAddress.
        nameDialog.isCancelable = false
        nameDialog.setListener(createNameListener())
        nameDialog.show(supportFragmentManager, "name_dialog")
    }

    override fun finishWithResult(key: String, value: String?) {
        // Only the extra matters, since setResult delivers the intent to whichever activity
        // started this one. The presenter chooses the key, for example IntentKey.MY_ADDRESS for
        // MyAddressesActivity.
        val returnIntent = Intent(this, EnterAddressActivity::class.java)
        returnIntent.putExtra(key, value)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun showHouses(houses: java.util.ArrayList<House>) {
        val adapter = EnterHouseAdapter(this, houses)
        // Houses reuse the suggestion list. A tap there then passes a House to onItemSelected
        // instead of an Address2.
        findViewById<ListView>(ViewIds.suggestionList).adapter = adapter
    }

    override fun showAddresses(addresses: java.util.ArrayList<Address2>) {
        val adapter = EnterAddressAdapter(this, addresses, "ic_start_point")
        findViewById<ListView>(ViewIds.suggestionList).adapter = adapter
    }

    override fun showResultsList() {
        findViewById<TextView>(ViewIds.historyLabel).visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        findViewById<TextView>(ViewIds.historyLabel).visibility = View.INVISIBLE
    }

    override fun showRouteAddresses(addresses: java.util.ArrayList<Address2>) {
        // History rows share the address adapter but show a different icon name from suggestions.
        val adapter = EnterAddressAdapter(this, addresses, "ic_history_new")
        findViewById<ListView>(ViewIds.historyList).adapter = adapter
    }

    /**
     * Code in the companion can read the private presenter through the activity reference passed
     * in.
     */
    companion object {
        private fun handleFocusChange(
            activity: EnterAddressActivity,
            view: View?,
            hasFocus: Boolean
        ) {
            // On gaining focus, the current text is sent as a query. Losing focus does nothing.
            when (hasFocus) {
                true -> activity.presenter.onQueryChanged(
                            activity.findViewById<EditText>(ViewIds.addressInput).text.toString()
                        )
                false -> {}
            }
        }

        private fun handleEditorAction(
            activity: EnterAddressActivity,
            v: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
            // Returns false for every action, so the EditText still runs its own default handling.
            return false
        }

        private fun handleItemClick(
            activity: EnterAddressActivity,
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            // The presenter gets whatever object the tapped list's adapter holds, which depends on
            // the current stage.
            activity.presenter.onItemSelected(parent.getItemAtPosition(position))
        }

        private fun openMap(activity: EnterAddressActivity, view: View?) {
            val intent = Intent(activity, MapActivity::class.java)
            // This request code is the one onActivityResult checks before reading the map's
            // result.
            activity.startActivityForResult(
                intent,
                RequestCode.ADDRESSES_FROM_ENTER_ADDRESS.value()
            )
        }

        // Entry points used by EnterAddressListener
        @JvmStatic fun onFocusChanged(activity: EnterAddressActivity, view: View?, hasFocus: Boolean) {
            handleFocusChange(activity, view, hasFocus)
        }

        @JvmStatic fun onEditorAction(
            activity: EnterAddressActivity,
            v: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean
        {
            return handleEditorAction(activity, v, actionId, event)
        }

        @JvmStatic fun onMapClick(activity: EnterAddressActivity, view: View?) {
            openMap(activity, view)
        }

        @JvmStatic fun onItemClick(
            activity: EnterAddressActivity,
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            handleItemClick(activity, parent, view, position, id)
        }
    }
}
