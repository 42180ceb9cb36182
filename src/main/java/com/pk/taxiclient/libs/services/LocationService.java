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

import c3.c_2;

import app.events.Event;
import app.events.EventType;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.location.LocationRequest;
import com.pk.taxiclient.App;

import s.a_2;

/**
 * Started service that stores each location fix. It posts events for disabled GPS, missing
 * permission and the first fix.
 */
public final class LocationService extends Service
        implements c_2, d_2.b_2, d_2.c_2 {
    private LocationRequest locationRequest;
    private d_2 googleApiClient;
    private boolean firstLocationReceived;
    private final String TAG = "LocationService";

    /**
     * Binding returns null, so the service only runs when started.
     */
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
    }

    /**
     * With START_STICKY the system recreates the service after killing it. The intent is not read,
     * so a null intent on restart does no harm.
     */
    @Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (!googleApiClient.k()) {
            googleApiClient.d();
        }
        return START_STICKY;
    }

    @Override public void s(final com.google.android.gms.common.b_2 bundle) {

    }

    /**
     * This is called from onCreate, which runs before onStartCommand, so googleApiClient is never
     * null there.
     */
    protected synchronized void buildGoogleApiClient() {
        final d_2.a_2 builder = new d_2.a_2(this);
        builder.c(this);
        builder.b(this);
        builder.a(c3.d_2.a);
        googleApiClient = builder.d();
    }

    /**
     * Both times are in milliseconds: 5 * 1000L gives 5000 and 2 * 1000L gives 2000. Every call to
     * requestLocationUpdates builds a fresh request.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.n(5 * 1000L);
        locationRequest.g(2 * 1000L);
        locationRequest.s(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private boolean isGpsEnabled() {
        final LocationManager locationManager = App.Companion.getInstance().getLocationManager();
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @SuppressLint("MissingPermission") @Override public void B(final Bundle bundle) {
        // Disabled GPS only posts an event. The updates are still requested below.
        if (!isGpsEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.GPS_DISABLED));
        }
        final Location lastLocation = c3.d_2.b.a(googleApiClient);
        if (lastLocation != null) {
            Log.i(TAG, "lat " + lastLocation.getLatitude());
            Log.i(TAG, "lng " + lastLocation.getLongitude());
        }
        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        createLocationRequest();
        // Either fine or coarse permission is enough. Only when both are denied is
        // REQUEST_PERMISSION posted and no updates requested.
        if ((a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) && (a_2.a(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.REQUEST_PERMISSION));
            return;
        }
        c3.d_2.b.b(googleApiClient, locationRequest, this);
    }

    private void stopLocationUpdates() {
        if (!googleApiClient.k()) {
            return;
        }
        c3.d_2.b.c(googleApiClient, this);
    }

    @Override public void m(final int i) {

    }

    @Override public void a(final Location location) {
        App.Companion.getLocationHolder().setLocation(location);
        // The flag lives in this instance, so a recreated service posts FIRST_LOCATION again.
        // Every fix, including the first, overwrites the holder's location.
        if (!firstLocationReceived) {
            firstLocationReceived = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.FIRST_LOCATION, location));
        }
    }
}
