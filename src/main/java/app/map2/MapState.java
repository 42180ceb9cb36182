package app.map2;

import com.google.android.gms.maps.model.LatLng;

import app.api.GeocodeResponse;

import app.network.ApiResult;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Defines the state of the map view.
 */
public interface MapState {

    /**
     * Checks if the map is ready.
     *
     * @return True if the map is ready, false otherwise.
     */
    boolean isMapReady();

    /**
     * Checks if the camera is currently moving.
     *
     * @return True if the camera is moving, false otherwise.
     */
    boolean isCameraMoving();

    /**
     * Checks if location tracking is enabled.
     *
     * @return True if location tracking is enabled, false otherwise.
     */
    boolean isLocationEnabled();

    /**
     * Gets the current position of the map center.
     *
     * @return The position of the map center.
     */
    LatLng getPosition();

    /**
     * Fetches the address for a given location.
     *
     * @param location The location to fetch the address for.
     * @param callback The callback to handle the API result.
     */
    void fetchAddress(LatLng location, Function1<? super ApiResult<GeocodeResponse>, Unit> callback);
}
