/*
 * Runs the main booking screen: a map, an editable list of route stops, a service spinner in the
 * action bar, a side drawer and panels that slide in and out. User actions go to a
 * BookingPresenter, which is built in onCreate, and the presenter updates the screen through the
 * BookingView overrides below. Picked addresses, history entries and order results come back
 * through onActivityResult and are passed to the presenter as strings. The flags
 * orderPanelVisible, bottomPanelVisible, mapMoving and handleServiceSelect keep panel animations
 * and camera and spinner events from running twice. The presenter has to exist before the map
 * becomes ready, because onMapReady calls it straight away.
 */
package com.pk.taxiclient.modules.main.main

import app.address.ui.AddressAdapter
import app.address.ui.AddressInfoWindowAdapter
import app.address.ui.ServiceSpinnerAdapter
import app.address.ui.MenuAdapter as SideMenuAdapter
import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import booking.BookingPresenterContract
import booking.BookingView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import com.pk.taxiclient.libs.RequestCode
import com.pk.taxiclient.libs.AddressListPadding as UiDimension
import com.pk.taxiclient.libs.services.LocationService
import com.pk.taxiclient.modules.feature.history.HistoryActivity
import com.pk.taxiclient.modules.feature.myaddresses.MyAddressesActivity
import com.pk.taxiclient.modules.help.AboutActivity
import com.pk.taxiclient.modules.help.feedback.FeedbackActivity
import com.pk.taxiclient.modules.main.createorder.CreateOrderActivity
import com.pk.taxiclient.modules.main.enteraddress.EnterAddressActivity
import com.pk.taxiclient.modules.payment.cardlist.CardsActivity
import com.pk.taxiclient.modules.registration.changephonenumber.ChangePhoneNumberActivity
import com.pk.taxiclient.modules.registration.enterphonenumber.EnterPhoneNumberActivity
import com.pk.taxiclient.modules.setup.city.SelectCityActivity
import com.pk.taxiclient.widget.AddressView
import app.settings.RemoteConfigManager
import vote.VoteDialogFactory
import app.events.Event
import app.events.EventType
import org.greenrobot.eventbus.EventBus
import app.orders.BookingPresenter
import app.orders.OrderController
import models.Address2
import rate.RatingDialogBuilder
import app.address2.TripDetails
import utils.LocaleHelper
import app.address.SideMenuItem
import utils.ViewUtils
import app.resources.ViewIds
import app.order.VoteInfo
import java.util.ArrayList

/**
 * Serves as the presenter's view, as the listener for address row deletes, clicks and porch edits,
 * and as the camera listener, which is registered only once onMapReady has a map.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback, BookingView, AddressAdapter.OnAddressDeleteListener, AddressAdapter.OnItemClickListener, AddressAdapter.OnPorchChangeListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener {

    /**
     * Replaced whenever showMenu or updateMenu supplies a new item list.
     */
    private lateinit var sideMenuAdapter: SideMenuAdapter

    /**
     * Assigned only in setServices, so updateServiceList and setService throw if they run before
     * it.
     */
    private lateinit var mServiceSpinner: Spinner
    /**
     * Null until onMapReady, so map calls use ?. or a null check. The camera listeners are
     * registered only after this is set, which is why onCameraIdle can use !! on it.
     */
    private var mMap: GoogleMap? = null
    /**
     * The one marker for a point the user added. addMarker removes it before drawing any marker,
     * and the cancel button removes it too.
     */
    private var addressMarker: Marker? = null
    /**
     * Set by showMapPin and removed by removeDriverMarker.
     */
    private var driverMarker: Marker? = null
    /**
     * Internal so that NetworkChangeCallback can call getState on it. It is created in
     * initPresenter, before any other call in onCreate uses it.
     */
    internal lateinit var presenter: BookingPresenterContract
    private var mapFragment: SupportMapFragment ?= null

    /**
     * Holds the route stops. onCreate, clearStops and resetPanel each start it with one blank
     * Address2, so the list is never empty after a reset.
     */
    private lateinit var addressesAdapter: AddressAdapter

    /**
     * Makes sure presenter.refreshRoute runs only the first time onMapReady is called.
     */
    private var initialized = false
    // Skips selection events caused by programmatic setSelection calls.
    private var handleServiceSelect = false
    /**
     * Stays null below API 24 because the callback is not registered there, and onDestroy then
     * skips unregistering it.
     */
    private var networkCallback: NetworkChangeCallback? = null
    /**
     * Guards showRoutePanel and hideBottomPanel, so each slide runs only once per change of state.
     */
    private var bottomPanelVisible = false
    /**
     * Set before an order panel animation starts. The shared listener reads it to tell slide-in
     * from slide-out.
     */
    private var orderPanelVisible = false
    /**
     * Set by onCameraMove and cleared only by stopMapMoving. While it is true, onCameraIdle does
     * not report the map centre to the presenter.
     */
    private var mapMoving: Boolean = false

    /**
     * Order matters here: the layout and toolbar come first, then the presenter, because every
     * later step and the map callback use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_k)

        // setServices later puts the spinner into this support action bar, so the toolbar has to
        // be set here first.
        setSupportActionBar(findViewById(ViewIds.toolbar))

        initPresenter()

        // The location service runs for the lifetime of this activity. onDestroy stops it, and
        // requestLocationPermission stops it while permission is pending.
        startService(Intent(this, LocationService::class.java))

        presenter.showMenu()
        presenter.loadServices()
        // The map arrives later and on its own schedule, in onMapReady.
        initMapFragment()

        setupFab()
        setupCancelButton()

        addressesAdapter = AddressAdapter(ArrayList())
        addressesAdapter.onAddressDeleteListener = this
        addressesAdapter.onItemClickListener = this
        addressesAdapter.onPorchChangeListener = this
        // The blank Address2 is the first stop slot that the user fills in.
        addressesAdapter.addAddress(Address2())
        addressesAdapter.isEditable = true
        findViewById<RecyclerView>(ViewIds.addressesList).adapter = addressesAdapter
        // The add and edit buttons both send itemCount as the tag, which points at the slot just
        // past the last stop.
        findViewById<ConstraintLayout>(ViewIds.addAddressButton).setOnClickListener { onAddAddressClicked(it) }

        findViewById<ImageView>(ViewIds.editAddressButton).setOnClickListener { onEditAddressClicked(it) }
        findViewById<Button>(ViewIds.actionButton).setOnClickListener { presenter.showDriverMessage() }
        findViewById<Button>(ViewIds.newOrderButton).setOnClickListener { onNewOrderClicked() }

        // This button ends the presenter's countdown rather than opening any options.
        findViewById<FrameLayout>(ViewIds.orderOptionsButton).setOnClickListener { presenter.finishCountdown() }

        findViewById<FrameLayout>(ViewIds.orderDetailsButton).setOnClickListener { onOrderDetailsClicked() }

        findViewById<LinearLayout>(ViewIds.languageButton).setOnClickListener { onLanguageClicked() }

        findViewById<TextView>(ViewIds.languageText).setText(R.string.language_selected)

        // The extra is null when the activity is not started with an order. It is handed to the
        // presenter unchanged.
        val orderJson = intent.getStringExtra(IntentKey.ON_ORDER.value())
        presenter.setRouteData(orderJson)

        // registerDefaultNetworkCallback needs API 24 (N), so older devices get no network change
        // callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkCallback = NetworkChangeCallback(this)
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
        }

        // Sets a threshold of 3 launches and 7 days. Whether the dialog actually appears is
        // decided inside RatingDialogBuilder.
        showRatingDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the call action is handled here. Every other item goes to the superclass.
        if (item.itemId == R.id.action_call) {
            presenter.callDriver()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_activity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Undoes what onCreate started: stops the location service, unregisters the network callback
     * if one was registered, and stops the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopService(Intent(this, LocationService::class.java))
        networkCallback?.let { (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
        presenter.onStop()
    }

    /**
     * Back closes an open drawer first, and only leaves the screen when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(ViewIds.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun onNewOrderClicked() {
        presenter.submitBooking()
    }

    private fun onOrderDetailsClicked() {
        presenter.showServices()
    }

    private fun onChangePhoneClicked() {
        // The drawer closes without animation (false) so it is already shut when the next screen
        // opens.
        findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START, false)
        startActivity(Intent(this, ChangePhoneNumberActivity::class.java))
    }

    private fun onLanguageClicked() {
        showLanguageDialog()
    }

    private fun refreshState() {
        presenter.getState()
    }

    private fun initPresenter() {
        // OrderController is handed to the presenter as its repository.
        val repository = OrderController()
        presenter = BookingPresenter(this, repository)
    }

    private fun initMapFragment() {
        // The layout must contain R.id.map as a SupportMapFragment, otherwise this cast throws.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment!!.getMapAsync(this)
    }

    private fun setupFab() {
        findViewById<FloatingActionButton>(ViewIds.locationFab).setOnClickListener { presenter.onMyLocationClick() }
    }

    /**
     * Cancel removes the user's marker, lets the presenter reset the screen, and takes focus off
     * any focused view.
     */
    private fun setupCancelButton() {
        findViewById<Button>(ViewIds.cancelButton).setOnClickListener {
            addressMarker?.remove()
            presenter.resetUi()
            window.decorView.clearFocus()
        }
    }

    /**
     * Creates a new listener for each panel animation. showSearchingPanel uses it to slide the
     * panel in and clearRoute uses it to slide the panel out.
     */
    private fun createPanelAnimationListener(): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // One listener serves both directions: orderPanelVisible is set before the
                // animation starts, so the start handler acts only on slide-in and the end handler
                // only on slide-out.
                if (orderPanelVisible) {
                    hideFab()
                    lockDrawer()
                    hideMenu()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // At the end of a slide-out: hides the panel, turns a visible new order button
                // invisible, brings back the order info, shows the FAB and unlocks the drawer.
                if (!orderPanelVisible) {
                    findViewById<FrameLayout>(ViewIds.orderPanel).visibility = View.GONE
                    if (findViewById<Button>(ViewIds.newOrderButton).visibility == View.VISIBLE) {
                        findViewById<Button>(ViewIds.newOrderButton).visibility = View.INVISIBLE
                    }
                    showOrderInfo()
                    findViewById<FloatingActionButton>(ViewIds.locationFab).show()
                    unlockDrawer()
                }
            }
        }
    }

    /**
     * position is the row index in the side menu list. It is passed to the presenter as it is.
     */
    private fun onDrawerItemSelected(position: Int) {
        findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START, false)
        presenter.onMenuItemClicked(position)
        window.decorView.clearFocus()
    }

    private fun showRatingDialog() {
        val ratingDialog = RatingDialogBuilder(this)
        ratingDialog.setLaunchThreshold(3)
        ratingDialog.setDayThreshold(7)
        ratingDialog.setTexts("Подобається Sunny Cab?", "Щоб залишити відгук про додаток в Google Play, натисніть Оцінити", "Oцінити", "Пізніше", "Ні")
        ratingDialog.setStoreUrl("https://play.google.com/store/apps/details?id=com.pk.taxiclient")
        ratingDialog.show()
    }

    /**
     * Confirming a cancel only asks the presenter to cancel its timers.
     */
    private fun onConfirmCancelOrder() {
        presenter.cancelTimers()
    }

    private fun showCancelOrderDialog() {
        AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(R.string.attention)
                .setMessage(R.string.order_cancel_warning)
                .setPositiveButton(R.string.ok) { _, _ -> onConfirmCancelOrder() }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
    }

    /**
     * The click listeners are set after show(), on views from the inflated layout. Each language
     * choice restarts the app and then closes the dialog.
     */
    private fun showLanguageDialog() {
        val builder = AlertDialog.Builder(this)
                .setCancelable(true)

        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.language_dialog, null)
        val uaLng = view.findViewById<TextView>(R.id.ua_lng)
        val ruLng = view.findViewById<TextView>(R.id.ru_lng)

        builder.setView(view)
        val dialog = builder.create()
        dialog.show()

        uaLng.setOnClickListener { onUaLanguageClicked(dialog) }
        ruLng.setOnClickListener { onRuLanguageClicked(dialog) }
    }

    /**
     * Preferences store "ua", but LocaleHelper gets "uk", the ISO 639-1 code for Ukrainian. The
     * package launch intent with FLAG_ACTIVITY_CLEAR_TOP starts the entry screen again so the new
     * locale takes effect.
     */
    private fun onUaLanguageClicked(dialog: AlertDialog) {
        App.prefs.setLanguage("ua")
        LocaleHelper.setLocale(getActivity(), "uk")
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this@MainActivity.startActivity(intent)
        dialog.dismiss()
    }

    /**
     * Same as the Ukrainian choice, except that "ru" is used both for preferences and for the
     * locale.
     */
    private fun onRuLanguageClicked(dialog: AlertDialog) {
        App.prefs.setLanguage("ru")
        LocaleHelper.setLocale(getActivity(), "ru")
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this@MainActivity.startActivity(intent)
        dialog.dismiss()
    }

    private fun showExitDialog() {
        AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(R.string.attention)
                .setMessage(R.string.exit_from_app)
                .setPositiveButton(R.string.ok) { _, _ -> onExitConfirmed() }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
    }

    /**
     * Logs out through the presenter, opens phone entry, and finishes this activity so back cannot
     * return here.
     */
    private fun onExitConfirmed() {
        presenter.logout()
        startActivity(Intent(this, EnterPhoneNumberActivity::class.java))
        finish()
    }

    private fun onDialogConfirmed() {
        presenter.onOrderStarted()
    }

    /**
     * Retry asks the presenter for the current state through refreshState, on the UI thread.
     */
    private fun onNoConnectionRetry(dialog: AlertDialog) {
        runOnUiThread { refreshState() }
        dialog.dismiss()
    }

    private fun hideFab() {
        findViewById<FloatingActionButton>(ViewIds.locationFab).hide()
    }

    fun becameDriverButton(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pk.taxoid"))
        startActivity(intent)
    }

    fun cancelOrderClicked(view: View) {
        showCancelOrderDialog()
    }

    fun dummyOnClick(view: View) {
        // Consumes the click without any action.
    }

    /**
     * Tapping the order status confirms payment through the presenter.
     */
    fun setOrderStatusClicked(view: View) {
        presenter.confirmPayment()
    }

    /**
     * The tag is itemCount, so the new address goes after the last stop. For example, with one
     * stop the tag is 1. The empty start address means no start_address extra is sent.
     */
    private fun onAddAddressClicked(view: View) {
        onItemClick(null, addressesAdapter.itemCount, "")
    }

    /**
     * Uses the same tag as adding, but sends the first stop's name as the start address.
     */
    private fun onEditAddressClicked(view: View) {
        val tag = addressesAdapter.itemCount
        onItemClick(null, tag, addressesAdapter.getFirstAddressName())
    }

    /**
     * The result comes back to onActivityResult under RequestCode.ADDRESS. focus is cleared first
     * so no input keeps focus behind the new screen.
     */
    override fun onItemClick(address: Address2?, tag: Int, startAddress: String) {
        val intent = Intent(this, EnterAddressActivity::class.java)
        intent.putExtra("address_tag", tag)
        if (!startAddress.isEmpty()) {
            intent.putExtra("start_address", startAddress)
        }
        if (address != null) {
            intent.putExtra("cur_address", address.name)
        }
        window.decorView.clearFocus()
        startActivityForResult(intent, RequestCode.ADDRESS.value())
    }

    /**
     * Callers pass itemCount >= 2 as isNew. True hides the add row and shows edit and Замовити; false shows the
     * add row and the order buttons and ends any tracked map move.
     */
    override fun refreshAddressesLayoutVisibilityByAdapterType(isNew: Boolean) {
        if (isNew) {
            findViewById<ConstraintLayout>(ViewIds.addAddressButton).visibility = View.GONE
            findViewById<ImageView>(ViewIds.editAddressButton).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.orderButtonLayout).visibility = View.GONE
            findViewById<Button>(ViewIds.newOrderButton).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(ViewIds.addAddressButton).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.addressesList).visibility = View.VISIBLE
            stopMapMoving()
            findViewById<ImageView>(ViewIds.editAddressButton).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.orderButtonLayout).visibility = View.VISIBLE
        }
        // Applied after either branch. At 5 or more stops, edit, add and the order buttons are all
        // hidden. updateAddress also stops appending at 5.
        if (addressesAdapter.itemCount >= 5) {
            findViewById<ImageView>(ViewIds.editAddressButton).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.addAddressButton).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.orderButtonLayout).visibility = View.GONE
        }
    }

    /**
     * The icon is chosen in this order: a title of "работа" or "дом" (compared after lowercase),
     * then the history flag, then the default for the point type. For WAYPOINT, the test on the
     * history flag is inverted, but the outcome is the same.
     */
    private fun addMarker(index: Int, coords: LatLng, markerType: MainActivity.PointType, address: Address2, isUserAdded: Boolean = false) {
        // This runs on every call, so the user's marker also disappears when showStops draws route
        // markers.
        if (addressMarker != null) {
            addressMarker!!.remove()
        }
        val options = MarkerOptions()
        options.position(coords)

        when(markerType) {
            MainActivity.PointType.START  -> {
                when {
                    address.title.lowercase() == "работа" -> options.icon(createPinIcon(R.drawable.ic_work_pin))
                    address.title.lowercase() == "дом" -> options.icon(createPinIcon(R.drawable.ic_home_pin))
                    address.isFromHistory -> options.icon(createPinIcon(R.drawable.ic_history_pin))
                    else -> options.icon(createPinIcon(R.drawable.ic_location_pin))
                }
            }
            MainActivity.PointType.WAYPOINT -> {

                when {
                    address.title.lowercase() == "работа" -> options.icon(createPinIcon(R.drawable.ic_work_inter_pin))
                    address.title.lowercase() == "дом" -> options.icon(createPinIcon(R.drawable.ic_home_inter_pin))
                    !address.isFromHistory -> options.icon(createPinIcon(R.drawable.ic_intermediate_pin))
                    else -> options.icon(createPinIcon(R.drawable.ic_history_inter_pin))
                }
            }
            MainActivity.PointType.FINISH -> {
                when {
                    address.title.lowercase() == "работа" -> options.icon(createPinIcon(R.drawable.ic_work_pin))
                    address.title.lowercase() == "дом" -> options.icon(createPinIcon(R.drawable.ic_home_pin))
                    address.isFromHistory -> options.icon(createPinIcon(R.drawable.ic_history_pin))
                    else -> options.icon(createPinIcon(R.drawable.ic_end_pin))
                }
            }
        }

        // A user-added point may be refused by presenter.canAddAddress. In that case a message is
        // shown and the method returns, and the old marker has already been removed.
        if (isUserAdded) {
            if (!presenter.canAddAddress(coords)) {
                val errMsg = getString(R.string.max_addres_count)
                showMessage(errMsg)
                return
            }
            addressMarker = mMap?.addMarker(options)
        } else {
            // Route markers are tagged with their index and kept in no field. showStops clears
            // them with map.clear().
            val mapMarker = mMap?.addMarker(options)
            mapMarker?.setTag(index)
        }
        // Resets the map to its default info window. showPickedAddress installs a custom one
        // afterwards, so it has to run after this.
        mMap?.setInfoWindowAdapter(null)
        mMap?.animateCamera(CameraUpdateFactory.newLatLng(coords))
    }

    /**
     * Reports the camera target as the new map centre unless mapMoving is set.
     */
    override fun onCameraIdle() {
        if (mapMoving) return

        presenter.onMapCenterChanged(mMap!!.cameraPosition.target)
    }

    override fun showOrderStatus() {
        findViewById<ConstraintLayout>(ViewIds.orderInfoLayout).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(ViewIds.orderStatusLayout).visibility = View.VISIBLE
    }

    override fun showOrderInfo() {
        findViewById<ConstraintLayout>(ViewIds.orderInfoLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(ViewIds.orderStatusLayout).visibility = View.GONE
    }

    /**
     * The first three lines run on every call. The slide-in runs only when the panel is not
     * already visible. It moves from the panel's height back to 0, so the panel rises from below.
     */
    override fun showSearchingPanel() {
        findViewById<LinearLayout>(ViewIds.orderButtonLayout).visibility = View.GONE
        findViewById<ImageView>(ViewIds.editAddressButton).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.orderInfoFrame).visibility = View.VISIBLE
        if (orderPanelVisible) return
        orderPanelVisible = true

        findViewById<FrameLayout>(ViewIds.orderPanel).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(ViewIds.orderInfoLayout).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.panelTitleText).text = ""

        val animation = TranslateAnimation(0f, 0f, findViewById<FrameLayout>(ViewIds.orderPanel).height.toFloat(), 0f)
        animation.duration = 300
        animation.setAnimationListener(createPanelAnimationListener())
        findViewById<FrameLayout>(ViewIds.orderPanel).startAnimation(animation)
    }

    /**
     * The flag is cleared before the animation, so the shared listener runs its slide-out steps at
     * the end. Unlike showSearchingPanel there is no guard, so every call animates.
     */
    override fun clearRoute() {
        findViewById<ImageView>(ViewIds.editAddressButton).visibility = View.VISIBLE
        findViewById<FrameLayout>(ViewIds.orderInfoFrame).visibility = View.GONE
        orderPanelVisible = false
        val animation = TranslateAnimation(0f, 0f, 0f, findViewById<FrameLayout>(ViewIds.orderPanel).height.toFloat())
        animation.duration = 300
        animation.setAnimationListener(createPanelAnimationListener())
        findViewById<FrameLayout>(ViewIds.orderPanel).startAnimation(animation)
    }

    override fun clearStops() {
        // Starts again with a single blank, editable stop, as onCreate does.
        addressesAdapter.addresses = ArrayList()
        addressesAdapter.addAddress(Address2())
        addressesAdapter.isEditable = true
    }

    override fun showUserPhone(number: String, region: String) {
        findViewById<TextView>(ViewIds.userPhoneText).text = number
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks every touch on the window until hideProgress clears it, so the two
     * calls have to be paired.
     */
    override fun showProgress() {
        findViewById<LinearLayout>(ViewIds.orderButtonLayout).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun hideFareDetails() {
        findViewById<LinearLayout>(ViewIds.tariffLayout).visibility = View.INVISIBLE
    }

    /**
     * Clears the touch block, but does not bring back orderButtonLayout, which showProgress hid.
     */
    override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun setDriverPanel(isOnPlace: Boolean) {
        val textView = findViewById<TextView>(ViewIds.driverStatusText)
        if (isOnPlace) {
            textView.text = getString(R.string.new_driver_on_place_message)
        } else {
            textView.text = getString(R.string.new_driver_on_way_message)
        }
    }

    /**
     * A non-null cardType replaces the title text. With cardDigits null only the title resource is
     * shown, and cardType is ignored.
     */
    override fun setPaymentTitle(titleId: Int, cardType: String?, cardDigits: String?) {
        // Example: type "X" with digits "1234" shows "X 1234". With no type, the title text is
        // followed by " 1234".
        if (cardDigits != null) {
            if (cardType != null) {
                findViewById<TextView>(ViewIds.carInfoText).text = "$cardType $cardDigits"
            } else {
                findViewById<TextView>(ViewIds.carInfoText).text = "${getString(titleId)} $cardDigits"
            }
        } else {
            findViewById<TextView>(ViewIds.carInfoText).setText(titleId)
        }
    }

    /**
     * onCameraMove sets mapMoving, so centre reports stop until stopMapMoving runs. The panel
     * slides up from its own height to 0.
     */
    override fun showRoutePanel() {
        if (bottomPanelVisible) return
        onCameraMove()
        findViewById<RecyclerView>(ViewIds.addressesList).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.bottomPanel).visibility = View.VISIBLE
        val animation = TranslateAnimation(0f, 0f, findViewById<LinearLayout>(ViewIds.bottomPanel).height.toFloat(), 0f)
        animation.duration = 300
        findViewById<LinearLayout>(ViewIds.bottomPanel).startAnimation(animation)
        bottomPanelVisible = true
    }

    /**
     * The flag is cleared at once, but the panel becomes INVISIBLE only at the end of the
     * animation, and it keeps its layout space.
     */
    fun hideBottomPanel() {
        if (!bottomPanelVisible) return
        val animation = TranslateAnimation(0f, 0f, 0f, findViewById<LinearLayout>(ViewIds.bottomPanel).height.toFloat())
        animation.duration = 300
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<LinearLayout>(ViewIds.bottomPanel).visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        findViewById<LinearLayout>(ViewIds.bottomPanel).startAnimation(animation)
        bottomPanelVisible = false
    }

    override fun showSpannableFare(pickupFare: Spannable, kmCost: Spannable) {
        findViewById<TextView>(ViewIds.pickupPriceText).text = pickupFare
        findViewById<TextView>(ViewIds.kmPriceText).text = kmCost
    }

    /**
     * One full turn takes 1000 ms. It reverses on each repeat and never stops.
     * RepeatOffsetListener changes its start offset after it repeats. Each call replaces any
     * animation already running on the view.
     */
    private fun startRotateAnimation(view: View?) {
        view?.visibility = View.VISIBLE
        val rotateAnimation = RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.REVERSE
        rotateAnimation.interpolator = AccelerateDecelerateInterpolator()
        rotateAnimation.setAnimationListener(RepeatOffsetListener(rotateAnimation))
        view?.startAnimation(rotateAnimation)
    }

    override fun showProfile(phoneNumber: String) {
        findViewById<TextView>(ViewIds.phoneNumberText).text = phoneNumber
    }

    override fun showTown(city: String) {
        findViewById<TextView>(ViewIds.cityText).text = city
    }

    /**
     * When the remote config switch is off, the order id view is left as it is.
     */
    override fun setRouteTitle(orderId: String?) {
        if (!RemoteConfigManager.INSTANCE.isDistanceEnabled()) return
        if (orderId == null) {
            findViewById<TextView>(ViewIds.orderIdText).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(ViewIds.orderIdText).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.orderIdText).text = orderId
        }
    }

    override fun clearSearchState() {
        findViewById<TextView>(ViewIds.orderIdText).visibility = View.INVISIBLE
    }

    /**
     * position must be a valid index into aServices, otherwise this throws. The names are compared
     * exactly and with case, and any other name gets the standard image.
     */
    override fun showServices(aServices: ArrayList<TripDetails>, position: Int) {
        val service = aServices[position]
        findViewById<TextView>(ViewIds.serviceNameText).text = service.name

        startRotateAnimation(findViewById<ImageView>(ViewIds.loadingIcon))
        when {
            service.name == "комфорт" -> findViewById<ImageView>(ViewIds.serviceImage).setImageResource(R.drawable.comfort2)
            service.name == "економ" -> findViewById<ImageView>(ViewIds.serviceImage).setImageResource(R.drawable.econom2)
            service.name == "Минивен" -> findViewById<ImageView>(ViewIds.serviceImage).setImageResource(R.drawable.minivan2)
            else -> findViewById<ImageView>(ViewIds.serviceImage).setImageResource(R.drawable.standart2)
        }
    }

    fun addressPadding(addressView: AddressView): Int {
        return 0
    }

    /**
     * Replaces only the adapter. The item click listener set in showMenu stays in place.
     */
    override fun updateMenu(items: ArrayList<SideMenuItem>) {
        sideMenuAdapter = SideMenuAdapter(this, items)
        findViewById<ListView>(ViewIds.sideMenuList).adapter = sideMenuAdapter
    }

    /**
     * Each point is [longitude, latitude]. For example, [30.5, 50.4] becomes LatLng(50.4, 30.5).
     * points must not be empty, because LatLngBounds.Builder.build() throws when no point was
     * included.
     */
    override fun setRoutePoints(points: List<List<Double>>, level: Int) {
        val map = mMap ?: return

        val option = PolylineOptions()
        // Context.getColor exists from API 23 (M). Older devices use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            option.width(5f).color(getColor(R.color.new_red_color))
        }
        else {
            option.width(5f).color(resources.getColor(R.color.new_red_color))
        }
        val builder = LatLngBounds.Builder()
        for (i in 0..points.size - 1) {
            val point = LatLng(points[i][1], points[i][0])
            option.add(point)
            builder.include(point)
        }
        map.addPolyline(option)

        val bounds = builder.build()
        // The bounds are fitted inside a box as tall as the screen minus the bottom padding, and
        // 32 dp narrower than the screen, with 25 px of inner padding. For example, a 1920 px
        // screen with a 600 px offset gives a box 1320 px tall.
        val height = resources.displayMetrics.heightPixels
        val offset = ViewUtils.dpToPx(UiDimension.BOTTOM_PADDING.dp).toInt()
        val newHeight = height - offset
        val width = resources.displayMetrics.widthPixels - ViewUtils.dpToPx(32f).toInt()
        val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, newHeight, 25)
        map.animateCamera(cu)
    }

    /**
     * Fits the camera in the same way as setRoutePoints, but draws no polyline. The bounds are
     * built even when the map is null, and only the camera call is skipped.
     */
    override fun drawRouteLine(coords: List<List<Double>>) {
        val builder = LatLngBounds.Builder()
        for (i in 0..coords.size - 1) {
            builder.include(LatLng(coords[i][1], coords[i][0]))
        }

        val bounds = builder.build()
        val height = resources.displayMetrics.heightPixels
        val offset = ViewUtils.dpToPx(UiDimension.BOTTOM_PADDING.dp).toInt()
        val newHeight = height - offset
        val width = resources.displayMetrics.widthPixels - ViewUtils.dpToPx(32f).toInt()
        val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, newHeight, 25)
        mMap?.animateCamera(cu)
    }

    override fun showErrorMessage(id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }

    override fun showFareProgress(price: Int, currency: String) {
        findViewById<TextView>(ViewIds.priceText).text = price.toString()
        findViewById<TextView>(ViewIds.currencyText).text = currency
    }


    /**
     * Draws the drawable 40 px right and 20 px down inside a bitmap that is 40 px wider and 20 px
     * taller. This leaves a clear margin on the left and top, which moves the pin relative to the
     * marker's anchor. For example, a 60×80 drawable becomes a 100×100 bitmap.
     */
    private fun createPinIcon(resource: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(this, resource)!!

        drawable.setBounds(40, 20, drawable.intrinsicWidth + 40, drawable.intrinsicHeight + 20)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth + 40, drawable.intrinsicHeight + 20, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * The request code 0 matches the check in onRequestPermissionsResult.
     */
    override fun requestLocationPermission() {
        // The location service is stopped while permission is pending and restarted in
        // onRequestPermissionsResult only when it is granted. With fine location granted already
        // nothing is pending, and the service runs on.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopService(Intent(this, LocationService::class.java))
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0)
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. The user has to open settings or cancel.
     */
    override fun showGpsWarning() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.message)
        builder.setMessage(R.string.gps_disabled_message)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.open_settings) { _, _ -> ViewUtils.openLocationSettings(this) }
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    /**
     * Only RESULT_OK is handled. Each request code forwards its own extra, which can still be null
     * when the key is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            window.decorView.clearFocus()

            if (requestCode == RequestCode.ADDRESS.value()) {
                if (data == null) {
                    return
                }
                presenter.onResult(RequestCode.ADDRESS, data.getStringExtra(IntentKey.ADDRESS.value()))
            } else if (requestCode == RequestCode.ADDRESSES_FROM_HISTORY.value()) {
                if (data == null) return
                presenter.onResult(RequestCode.ADDRESSES_FROM_HISTORY, data.getStringExtra(IntentKey.ADDRESSES_FROM_HISTORY.value()))
            } else if (requestCode == RequestCode.ORDER_INFO.value()) {
                if (data == null) return
                presenter.onResult(RequestCode.ORDER_INFO, data.getStringExtra(IntentKey.ORDER_INFO.value()))
            }
        }
    }

    /**
     * Reads the permission state directly instead of grantResults. On a grant it restarts the
     * location service and turns on the my-location layer. The built-in button stays off, because
     * locationFab handles this through the presenter.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode != 0) return // 0 is fine location code
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.startService(Intent(this, LocationService::class.java))
            if (mMap != null && !mMap!!.isMyLocationEnabled) {
                mMap!!.isMyLocationEnabled = true
                mMap!!.uiSettings.isMyLocationButtonEnabled = false
            }
        }
    }

    /**
     * Refreshes the map and the fare on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()
        presenter.onMapRefresh()
        presenter.requestFare(true)
    }

    /**
     * Internal so that NetworkChangeCallback can open it. The OK button dismisses the dialog and
     * asks the presenter for the state again.
     */
    internal fun showNoConnectionDialog() {
        val builder = AlertDialog.Builder(this)
                .setCancelable(true)

        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.no_connection_dialog, null)
        val okButton = view.findViewById<TextView>(R.id.ok_button)

        builder.setView(view)
        val dialog = builder.create()
        dialog.show()

        okButton.setOnClickListener { onNoConnectionRetry(dialog) }
    }

    override fun onPorchChanged(address: Address2, tag: Int) {
        presenter.updateAddress(address, tag)
    }

    /**
     * The delete is sent on the EventBus instead of to the presenter. The layout is then set from
     * the count the adapter holds at that point, and two or more stops count as a route.
     */
    override fun onAddressDelete(address: Address2, position: Int) {
        EventBus.getDefault().post(Event(EventType.ADDRESS_DELETE, address, null))
        this.refreshAddressesLayoutVisibilityByAdapterType(addressesAdapter.itemCount >= 2)
    }

    /**
     * Gives the presenter and LocaleHelper this activity as its concrete type.
     */
    override fun getActivity(): MainActivity {
        return this
    }

    /**
     * Without CALL_PHONE, this only requests it with code 1, and no call is placed in this pass.
     * ActivityNotFoundException is caught and shown as a toast.
     */
    override fun callPhone(phoneNumber: String) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CALL_PHONE), 1)
        } else {
            try {
                this.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(this, getString(R.string.call_error), Toast.LENGTH_LONG).show()
            }

        }
    }

    override fun showInfo(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Adds a marker with the driver icon and keeps it for removeDriverMarker. Nothing happens
     * until the map is ready.
     */
    override fun showMapPin(position: LatLng) {
        val options = MarkerOptions()
        options.position(position)
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_driver_pin2))
        if (mMap != null) {
            driverMarker = mMap!!.addMarker(options)
        }
    }

    override fun showVoteDialog(voteInfo: VoteInfo) {
        // Skipped while the activity is finishing, so no dialog fragment is shown on a screen that
        // is closing.
        if (isFinishing) return

        val voteDialog = VoteDialogFactory(voteInfo).create()
        voteDialog.show(supportFragmentManager, "vote_dialog")
    }

    /**
     * checked animates the camera, and a zoom of 0 keeps the current zoom. Otherwise the camera
     * jumps at once to the given zoom.
     */
    override fun moveCamera(position: LatLng, zoom: Float, checked: Boolean) {
        if (checked) {
            mMap?.animateCamera(if (zoom == 0f) CameraUpdateFactory.newLatLng(position) else CameraUpdateFactory.newLatLngZoom(position, zoom))
        } else {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom))
        }
    }

    override fun showStops(addresses: ArrayList<Address2>) {
        // map.clear() removes every marker and polyline, the driver's included. With 0 or 1 stops,
        // nothing more is drawn. For example, with 3 stops, index 0 is START, index 2 is FINISH
        // and index 1 is WAYPOINT.
        val map = mMap ?: return
        map.clear()

        if (addresses.size <= 1) return

        addresses.forEachIndexed { index, address ->
            val latLng = LatLng(address.lat, address.lng)

            when  {
                index == 0 -> addMarker(index, latLng, MainActivity.PointType.START, address )
                index == addresses.size - 1 -> addMarker(index, latLng, MainActivity.PointType.FINISH, address )
                else -> addMarker(index, latLng, MainActivity.PointType.WAYPOINT, address )
            }
        }
        // After the markers are drawn, the fare and the address list are requested again.
        presenter.requestFare(false)
        presenter.loadAddresses()
    }

    enum class PointType {
        START, WAYPOINT, FINISH
    }

    /**
     * Shown only when the remote config switch for fares is on.
     */
    override fun showEstimateTotal() {
        if (!RemoteConfigManager.INSTANCE.isTarifEnabled()) return
        findViewById<LinearLayout>(ViewIds.tariffLayout).visibility = View.VISIBLE
    }

    override fun showMessage(message: String) {
        val toast = Toast.makeText(this@MainActivity, message, Toast.LENGTH_LONG)
        toast.show()
    }

    override fun setPanelVisible(visible: Boolean) {
        // INVISIBLE keeps the button's layout space, whereas GONE would not.
        findViewById<Button>(ViewIds.actionButton).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun showPaymentError(message: String) {
        AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(R.string.attention)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show()
    }

    /**
     * The FAB is hidden 350 ms after the overlay appears.
     */
    override fun showDriverPanel() {
        findViewById<FrameLayout>(ViewIds.loadingOverlay).visibility = View.VISIBLE
        findViewById<FrameLayout>(ViewIds.loadingOverlay).postDelayed({ hideFab() }, 350)
    }

    /**
     * Cannot be cancelled. The only button retries through presenter.onOrderStarted. Skipped while
     * the activity is finishing.
     */
    override fun showError() {
        if (isFinishing) return
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.message)
                .setMessage(R.string.auth_connection_not_available)
                .setPositiveButton(R.string.auth_try_again_button) { _, _ -> onDialogConfirmed() }
                .create()
                .show()
    }

    override fun showSearch() {
        findViewById<FrameLayout>(ViewIds.loadingOverlay).visibility = View.GONE
    }

    /**
     * setSelection runs before the listener is attached. The first event that does reach the
     * listener is skipped because handleServiceSelect starts as false.
     */
    override fun setServices(aServices: ArrayList<TripDetails>, position: Int) {
        val spinnerParent = layoutInflater.inflate(R.layout.action_bar_service_spinner, null)

        val adapter = ServiceSpinnerAdapter(this, aServices)

        mServiceSpinner = spinnerParent.findViewById<View>(R.id.spinnerView) as Spinner
        mServiceSpinner.adapter = adapter
        mServiceSpinner.setSelection(position)
        mServiceSpinner.isClickable = true
        mServiceSpinner.onItemSelectedListener = createServiceSelectListener()

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowCustomEnabled(true)
            supportActionBar!!.customView = spinnerParent
        }

        // The toggle links the drawer to the toolbar's navigation button and syncs its icon with
        // the drawer's state.
        val drawerToggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout>(ViewIds.drawerLayout), findViewById(ViewIds.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(ViewIds.drawerLayout).addDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }

    /**
     * After a skipped event, every later selection picks the service and asks for a fresh fare.
     * Focus is cleared every time.
     */
    private fun createServiceSelectListener(): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (handleServiceSelect) {
                    presenter.selectService(position)
                    presenter.requestFare(false)
                }
                window.decorView.clearFocus()
                handleServiceSelect = true
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Sets the menu items and their click handler, asks the presenter for the profile and the
     * town, and wires the phone and city rows.
     */
    override fun showMenu(items: ArrayList<SideMenuItem>) {
        sideMenuAdapter = SideMenuAdapter(this, items)
        findViewById<ListView>(ViewIds.sideMenuList).adapter = sideMenuAdapter
        findViewById<ListView>(ViewIds.sideMenuList).setOnItemClickListener { _, _, position, _ -> onDrawerItemSelected(position) }

        presenter.refreshProfile()
        presenter.showTown()
        findViewById<LinearLayout>(ViewIds.changePhoneButton).setOnClickListener { onChangePhoneClicked() }

        findViewById<LinearLayout>(ViewIds.changeCityButton).setOnClickListener {
            findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START, false)
            val intent = Intent(this, SelectCityActivity::class.java)
            // The extra tells the city screen that it was opened from here.
            intent.putExtra("is_from_main_activity", true)
            startActivity(intent)
        }
    }

    /**
     * Resets the stops the same way clearStops does, and also hides the order info frame.
     */
    override fun resetPanel() {
        addressesAdapter.addresses = ArrayList()
        addressesAdapter.addAddress(Address2())
        addressesAdapter.isEditable = true
        findViewById<FrameLayout>(ViewIds.orderInfoFrame).visibility = View.GONE
    }

    /**
     * Needs setServices to have run first, because the spinner is lateinit.
     */
    override fun updateServiceList(services: ArrayList<TripDetails>) {
        val adapter = ServiceSpinnerAdapter(this, services)
        mServiceSpinner.adapter = adapter
    }

    /**
     * The flag is cleared first, so the selection this call causes is not sent back to the
     * presenter.
     */
    override fun setService(position: Int) {
        handleServiceSelect = false
        mServiceSpinner.setSelection(position)
    }

    override fun removeDriverMarker() {
        if (driverMarker != null) {
            driverMarker!!.remove()
        }
    }

    override fun updateAddress(address: Address2) {
        // Index 0 and any index already in the list replace in place; other indices append.
        // Example: with [A, B], index 1 replaces B, and index 2 is appended, giving [A, B,
        // new].
        if ((addressesAdapter.isEditable && address.index == 0) || address.index == 0 || address.index < addressesAdapter.itemCount) {
            addressesAdapter.replaceAddress(address.index, address)
            findViewById<TextView>(ViewIds.selectedAddressText).text = address.name
            findViewById<TextView>(ViewIds.selectedAddressText).visibility = View.VISIBLE
        } else {
            // Appends only while there are at most 4 stops, so the list tops out at 5. For
            // example, with 5 stops a new address is dropped.
            if (addressesAdapter.itemCount <= 4)
                addressesAdapter.addAddress(address)
        }
        // Two or more stops count as a route.
        this.refreshAddressesLayoutVisibilityByAdapterType(addressesAdapter.itemCount >= 2)
    }

    /**
     * Matches the menu title resource. History opens for a result under ADDRESSES_FROM_HISTORY,
     * exit asks for confirmation first, and unknown titles do nothing.
     */
    override fun openMenuItem(titleRes: Int) {

        val intent: Intent
        when (titleRes) {
            R.string.str_nav_my_addresses -> intent = Intent(this, MyAddressesActivity::class.java)
            R.string.str_nav_cards -> intent = Intent(this, CardsActivity::class.java)
            R.string.str_nav_history -> {
                startActivityForResult(Intent(this, HistoryActivity::class.java), RequestCode.ADDRESSES_FROM_HISTORY.value())
                return
            }
            R.string.str_nav_feedback -> intent = Intent(this, FeedbackActivity::class.java)
            R.string.str_nav_about -> intent = Intent(this, AboutActivity::class.java)
            R.string.str_nav_exit -> {
                showExitDialog()
                return
            }
            else -> return
        }

        startActivity(intent)
    }

    /**
     * 1 confirms the order and 2 confirms payment. Any other value is ignored.
     */
    override fun handleAction(action: Int) {
        if (action == 1) {
            presenter.confirmOrder()
        } else if (action == 2) {
            presenter.confirmPayment()
        }
    }

    override fun showStopsTitle(text: String) {
        findViewById<TextView>(ViewIds.statusText).text = text
    }

    /**
     * The opposite of hideSearchExtras: it swaps the price spinner for the price.
     */
    override fun hideLoading() {
        findViewById<ProgressBar>(ViewIds.priceProgressBar).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.priceLayout).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.priceText).visibility = View.VISIBLE
    }

    override fun hideSearchExtras() {
        findViewById<LinearLayout>(ViewIds.priceLayout).visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.priceText).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.priceProgressBar).visibility = View.VISIBLE
    }

    override fun showSearchState() {
        findViewById<Button>(ViewIds.becomeDriverButton).visibility = View.GONE
    }

    override fun showSearchButtons() {
        findViewById<Button>(ViewIds.becomeDriverButton).visibility = View.VISIBLE
    }

    /**
     * The result comes back to onActivityResult under ORDER_INFO.
     */
    override fun submitOrder(withJson: String) {
        val intent = Intent(this, CreateOrderActivity::class.java)
        intent.putExtra(IntentKey.ORDER_INFO.value(), withJson)
        startActivityForResult(intent, RequestCode.ORDER_INFO.value())
    }

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mMap?.setPadding(left, top, right, bottom)

    }

    /**
     * Installs an info window for the picked address and opens it on the user's marker, if there
     * is one. It has to follow addMarker, which resets the info window to the default.
     */
    override fun showPickedAddress(address: String, city: String) {
        if (mMap != null) {
            mMap!!.setInfoWindowAdapter(AddressInfoWindowAdapter(layoutInflater, address, city))
        }
        if (addressMarker != null) {
            addressMarker!!.showInfoWindow()
        }
    }

    override fun showCountdown(progress: Int) {
        findViewById<ProgressBar>(ViewIds.searchProgressBar).progress = progress
    }

    /**
     * For example, 3 shows "+3". Zero hides the view and clears its text.
     */
    override fun showBonusAmount(counter: Int) {
        if (counter != 0) {
            findViewById<TextView>(ViewIds.extraCountText).text = "+$counter"
            findViewById<TextView>(ViewIds.extraCountText).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.extraCountText).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.extraCountText).text = ""
        }
    }

    /**
     * Only sets the flag. It stays set until stopMapMoving clears it.
     */
    override fun onCameraMove() {
        if (mapMoving) return

        mapMoving = true
    }

    /**
     * Clears the flag and shows the order buttons, so the next idle camera reports its centre
     * again.
     */
    override fun stopMapMoving() {
        if (!mapMoving) return

        mapMoving = false
        findViewById<LinearLayout>(ViewIds.orderButtonLayout).visibility = View.VISIBLE
    }

    override fun showPlateNumber(text: String, phone: String) {
        findViewById<TextView>(ViewIds.driverNameText).text = text
    }

    override fun showCarInfo(text: String) {
        findViewById<TextView>(ViewIds.carModelText).text = text
    }

    override fun showTimeText(text: String?) {
       // With no time given, the placeholder "--:--" is shown.
       if (text==null){
           findViewById<TextView>(ViewIds.arrivalTimeText).text = "--:--"
       }else{
           findViewById<TextView>(ViewIds.arrivalTimeText).text = text
       }
    }

    /**
     * Ignores a null map. The fields are set before the listeners are registered. centerMap runs
     * on every call, refreshRoute only once.
     */
    override fun onMapReady(map: GoogleMap?) {
        if (map == null) return

        this@MainActivity.mMap = map
        this@MainActivity.mMap!!.uiSettings.isCompassEnabled = false
        this@MainActivity.mMap!!.uiSettings.isRotateGesturesEnabled = false
        this@MainActivity.mMap!!.uiSettings.isMapToolbarEnabled = false
        // The my-location layer is turned on only when fine location is already granted. Otherwise
        // onRequestPermissionsResult turns it on later.
        if (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this@MainActivity.mMap!!.isMyLocationEnabled = true
            this@MainActivity.mMap!!.uiSettings.isMyLocationButtonEnabled = false
        }
        this@MainActivity.mMap!!.setOnCameraIdleListener(this)
        this@MainActivity.mMap!!.setOnCameraMoveListener(this)

        presenter.centerMap()
        if (!initialized) {
            initialized = true
            presenter.refreshRoute()
        }
    }

    override fun hideMenu() {}

    /**
     * The drawer is locked shut and the toolbar's navigation icon is removed. unlockDrawer does
     * not bring the icon back.
     */
    override fun lockDrawer() {
        findViewById<DrawerLayout>(ViewIds.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        setToolbarNavigationIcon(true)
    }

    override fun unlockDrawer() {
        findViewById<DrawerLayout>(ViewIds.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    private fun setToolbarNavigationIcon(remove: Boolean) {
        if (remove) {
            findViewById<Toolbar>(ViewIds.toolbar).navigationIcon = null
        }
    }
}
