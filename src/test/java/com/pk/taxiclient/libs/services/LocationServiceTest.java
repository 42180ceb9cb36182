/*
 * Runs LocationService under Robolectric with a shadow LocationManager and granted or denied
 * permissions, and records every Event posted on the default EventBus. The first case sends two
 * GPS fixes: prefs must end up with the later one, and FIRST_LOCATION must be posted once,
 * carrying the first. The second stops the service right after its start command, after which a
 * fix posts nothing. The third turns GPS off and denies both location permissions, which must post
 * GPS_DISABLED and then REQUEST_PERMISSION. Registration in setUp and removal in tearDown tie
 * delivery to the current test instance only.
 */
package com.pk.taxiclient.libs.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pk.taxiclient.App;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.events.Event;
import app.events.EventType;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<Event> events = new ArrayList<>();
    private LocationManager locationManager;

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Without this, the default bus would keep delivering to finished test instances.
        EventBus.getDefault().unregister(this);
    }

    private ServiceController<LocationService> start() {
        // Creates the service and sends a start command with flags 0 and start id 1. Idling the
        // main looper then runs what the start posted before the controller is returned.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private List<EventType> types() {
        // Keeps only the types, so asserts compare order and count of events.
        List<EventType> types = new ArrayList<>();
        for (Event e : events) types.add(e.getType());
        return types;
    }

    @Test
    public void fixReachesPrefsAndPostsFirstLocationOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<LocationService> service = start();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.45);
        fix.setLongitude(30.52);
        shadowOf(locationManager).simulateLocation(fix);
        // A copy with only the latitude changed, so the longitude stays 30.52, as the assert below
        // expects.
        Location second = new Location(fix);
        second.setLatitude(50.46);
        // Both clocks move forward by the same 10 seconds: 10000 ms of wall time and
        // 10_000_000_000 ns of elapsed realtime.
        second.setTime(fix.getTime() + 10000);
        second.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 10_000_000_000L);
        shadowOf(locationManager).simulateLocation(second);
        shadowOf(Looper.getMainLooper()).idle();

        // Prefs hold the second fix (50.46), while the event payload below holds the first
        // (50.45).
        assertEquals(50.46, App.prefs.getLocation().getLatitude(), 1e-6);
        assertEquals(30.52, App.prefs.getLocation().getLongitude(), 1e-6);
        assertEquals(List.of(EventType.FIRST_LOCATION), types());
        assertEquals(50.45, ((Location) events.get(0).getPayload()).getLatitude(), 1e-6);
        service.destroy();
    }

    @Test
    public void aServiceStoppedWhileConnectingTakesNoFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The system starts the service and stops it before its client has connected.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        service.onStartCommand(null, 0, 1);
        service.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.45);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // No event of any type, not even FIRST_LOCATION.
        assertEquals(List.of(), types());
    }

    @Test
    public void gpsOffPostsGpsDisabledAndNoPermissionPostsRequestPermission() {
        // Both fine and coarse are denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // start() has already idled the looper, so events from starting are recorded before
        // destroy.
        start().destroy();
        // Order matters: GPS_DISABLED comes before REQUEST_PERMISSION.
        assertEquals(List.of(EventType.GPS_DISABLED, EventType.REQUEST_PERMISSION), types());
    }
}
