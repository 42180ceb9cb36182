/*
 * Background service that connects a GoogleApiClient to the fused location provider and stores
 * high-accuracy fixes in App prefs. onCreate builds the client, onStartCommand connects it, and
 * onConnected requests updates every 5 s (fastest 2 s). Before that, onConnected posts
 * GPS_DISABLED if the GPS provider is off and logs the last known fix; if neither location
 * permission is granted, it posts REQUEST_PERMISSION and does not start updates. Each fix is
 * saved, and the first is also posted as FIRST_LOCATION on the EventBus. onDestroy removes updates
 * and disconnects.
 */
package com.pk.taxiclient.libs.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.location.LocationListener;

import app.events.Event;
import app.events.EventType;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.pk.taxiclient.App;

import androidx.core.content.ContextCompat;

public final class LocationService extends Service
        implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    /**
     * Set once and never cleared, so FIRST_LOCATION is posted only once per service instance, even
     * across reconnects.
     */
    private boolean firstLocationReceived;
    private final String TAG = "LocationService";

    @Override public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        buildGoogleApiClient();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
        // Also drops a connect still under way, so no late onConnected requests updates.
        googleApiClient.disconnect();
    }

    @Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Repeated start requests reach here; only a client that is not yet connected is told to
        // connect.
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again, possibly with a null intent that this method does not read.
        return START_STICKY;
    }

    @Override public void onConnectionFailed(final com.google.android.gms.common.ConnectionResult result) {

    }

    protected synchronized void buildGoogleApiClient() {
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addOnConnectionFailedListener(this);
        builder.addConnectionCallbacks(this);
        builder.addApi(com.google.android.gms.location.LocationServices.API);
        googleApiClient = builder.build();
    }

    private void createLocationRequest() {
        // Built afresh on each connection. A 5000 ms interval with a 2000 ms fastest interval lets
        // fixes requested by other apps arrive as often as every 2 s.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5 * 1000L);
        locationRequest.setFastestInterval(2 * 1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private boolean isGpsEnabled() {
        final LocationManager locationManager = App.Companion.getInstance().getLocationManager();
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * MissingPermission is suppressed because getLastLocation here runs before
     * requestLocationUpdates checks permissions.
     */
    @SuppressLint("MissingPermission") @Override public void onConnected(final Bundle bundle) {
        if (!isGpsEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.GPS_DISABLED));
        }
        final Location lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null) {
            Log.i(TAG, "lat " + lastLocation.getLatitude());
            Log.i(TAG, "lng " + lastLocation.getLongitude());
        }
        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        createLocationRequest();
        // Updates go ahead if either fine or coarse permission is granted; only when both are
        // missing does the service post the event and skip the request.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.REQUEST_PERMISSION));
            return;
        }
        com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    private void stopLocationUpdates() {
        // Removing updates needs a connected client; if the connection never completed, no request
        // was registered to remove.
        if (!googleApiClient.isConnected()) {
            return;
        }
        com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override public void onConnectionSuspended(final int cause) {

    }

    @Override public void onLocationChanged(final Location location) {
        // Every fix overwrites the stored location before the first-fix check.
        App.Companion.getPrefs().setLocation(location);
        if (!firstLocationReceived) {
            firstLocationReceived = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.FIRST_LOCATION, location));
        }
    }
}
