// Stand-in for Google Play services location (play-services-location), used because the real
// library is served only from Google's own Maven repository, which this build cannot reach, and
// needs Google Play services on the device. It hands on to Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Entry point of the location APIs. */
public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new LocationManagerFusedApi();

    private LocationServices() {
    }

    /** Hands each call on to the platform LocationManager of the client's context. */
    private static final class LocationManagerFusedApi implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> registered =
                new IdentityHashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location best = null;
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    location = null;
                }
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            if (request == null || listener == null) {
                throw new NullPointerException("request and listener must not be null");
            }
            LocationManager manager = locationManager(client);
            synchronized (registered) {
                android.location.LocationListener old = registered.remove(listener);
                if (old != null) {
                    manager.removeUpdates(old);
                }
                android.location.LocationListener platformListener = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }

                    @Override
                    @SuppressWarnings("deprecation")
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                // Updates come only from the GPS provider, or from the network provider where the
                // device has no GPS, and only the request's interval is passed on, so its priority
                // and fastest interval have no effect in this stub; in Play services the fused
                // provider uses the priority to choose which sources to combine.
                String provider = LocationManager.GPS_PROVIDER;
                List<String> providers = manager.getAllProviders();
                if (!providers.contains(LocationManager.GPS_PROVIDER)
                        && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                }
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener,
                        Looper.getMainLooper());
                registered.put(listener, platformListener);
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            LocationManager manager = locationManager(client);
            synchronized (registered) {
                android.location.LocationListener platformListener = registered.remove(listener);
                if (platformListener != null) {
                    manager.removeUpdates(platformListener);
                }
            }
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            if (client == null) {
                throw new NullPointerException("GoogleApiClient parameter is required.");
            }
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
