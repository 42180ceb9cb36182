/*
 * Lets the user pick an address by moving a Google map, and hands map events to a presenter that
 * calls back into the screen. onCreate builds the presenter, requests the map asynchronously and
 * then reports that the screen opened. Once onMapReady stores the map, each camera stop sends the
 * centre coordinate to the presenter. The presenter answers through showAddress, moveCamera or
 * finishWithResult. Calls that touch mMap must come after onMapReady.
 */
package com.pk.taxiclient.modules.main.map

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.services.LocationService
import com.pk.taxiclient.modules.main.enteraddress.EnterAddressActivity
import app.address.AppEnvironment
import app.map2.MapEventListener
import app.map2.MapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import mapimpl.MapModel
import mapimpl.MapPresenter
import app.resources.ViewIds
import models.Address2
import util.reflect.TypeToken

class MapActivity : AppCompatActivity(), MapView, OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    private lateinit var presenter: MapEventListener
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var mMap: GoogleMap

    private fun initPresenter() {
        val model = MapModel()
        presenter = MapPresenter(this, model)
        // When the caller passes an "addresses" extra, its JSON text is decoded into a list of
        // Address2 and given to the presenter as the starting routes before the screen opens.
        if (intent.hasExtra("addresses")) {
            presenter.onRoutesUpdated(Gson().fromJson<ArrayList<Address2>>(intent.getStringExtra("addresses"), object : TypeToken<List<Address2>>() {}.type))
        }
    }

    override fun showAddress(address: String) {
        findViewById<TextView>(ViewIds.addressField).text = address
    }

    override fun getActivity(): MapActivity {
        return this
    }

    override fun onCameraIdle() {
        // mMap is only set in onMapReady, so this must not run before it; reading an unset lateinit
        // throws.
        presenter.onCenterChanged(mMap.cameraPosition.target)
    }

    override fun showRoutes(address: ArrayList<Address2>) {}

    override fun moveCamera(coordinate: LatLng) {
        // Every move uses the same zoom level of 15 and animates rather than jumping.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15f))
    }

    fun clickReadyButton(view: View) {
        presenter.onReadyClicked()
    }

    /**
     * The key and value come from the presenter and go back to the calling screen with RESULT_OK,
     * then this screen closes.
     */
    override fun finishWithResult(key: String, value: String?) {
        var intent = Intent(this, EnterAddressActivity::class.java)
        intent.putExtra(key, value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun stopLocationUpdates() {
        stopService(Intent(this, LocationService::class.java))
        var permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
        }
    }

    override fun showGpsDisabledDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.message)
        builder.setMessage(R.string.gps_disabled_message)
        // Not cancelable, so the dialog closes only through its buttons; only the positive button
        // acts, opening the system location settings.
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.open_settings, DialogInterface.OnClickListener { dialog, which -> AppEnvironment.openLocationSettings(this@MapActivity) })
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    fun onBackButton(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        // The cast fails if the layout's map id does not hold a SupportMapFragment.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        initPresenter()
        // The map arrives later through onMapReady, so onScreenOpened runs before mMap is set.
        mapFragment.getMapAsync(this)
        presenter.onScreenOpened()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun showMyLocation(view: View) {
        presenter.onLocateUser()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.mMap = googleMap
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        // The my-location dot is turned on only when fine location is granted; the built-in button
        // is hidden because showMyLocation locates the user through the presenter instead.
        if (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.isMyLocationEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = false
        }
        // The idle listener is set only after mMap is assigned, which is what onCameraIdle relies
        // on.
        googleMap.setOnCameraIdleListener(this)
        // Locating here, rather than in onCreate, means any moveCamera that follows already has a
        // map.
        presenter.onLocateUser()
    }
}
