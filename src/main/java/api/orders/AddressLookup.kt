/*
 * Reverse-geocodes a map coordinate into an Address2 on one dedicated background thread and hands
 * the result to a caller-supplied callback. requestAddress posts a Runnable to a Handler bound to
 * that thread's looper, replacing any lookup still queued. resolveAddress then asks Geocoder for a
 * single match, splits its first address line into street and city text, and calls the callback
 * with the filled Address2 or with null. The callback runs on the background thread, not on the
 * caller's thread.
 */
package api.orders

import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.HandlerThread
import com.google.android.gms.maps.model.LatLng
import com.pk.taxiclient.App
import models.Address2
import java.util.Locale

class AddressLookup {
    /**
     * A single thread, so lookups run one at a time in the order they were posted.
     */
    private val thread = HandlerThread("AddressThread")
    private val handler: Handler
    /**
     * The most recently posted Runnable, kept so the next request can remove it if it has not
     * started yet; removeCallbacks has no effect on a task that is already running.
     */
    private var pendingTask: Runnable? = null

    // Keeps the first two comma-separated parts of the address line.
    private fun extractStreet(fullAddress: Address): String? {
        return if (fullAddress.getAddressLine(0) != null) {
            val addressLine = fullAddress.getAddressLine(0) as String
            val parts = addressLine.split(", ".toRegex()).toTypedArray()
            // For "Main St, 5, Kyiv, Ukraine" this gives "Main St, 5"; a line with no ", "
            // separator is returned whole.
            if (parts.size > 1) parts[0] + ", " + parts[1] else addressLine
        } else {
            null
        }
    }

    init {
        thread.start()
        // The looper exists only after start(), so the thread must be started before the Handler
        // is built.
        handler = Handler(thread.looper)
    }

    private fun resolveAddress(coordinate: LatLng, complete: (Address2?) -> Unit) {
        val geocoder = Geocoder(
            App.instance.applicationContext,
            Locale.getDefault()
        )
        try {
            // A maxResults of 1 means only the best match is considered; I/O or service failures
            // land in the catch below and are reported as null.
            val result = geocoder.getFromLocation(
                coordinate.latitude, coordinate.longitude, 1
            )
            val address = if (result == null) {
                null
            } else if (result.isEmpty()) {
                null
            } else {
                result[0] as Address
            }
            if (address != null) {
                val newAddress = Address2()
                newAddress.setLatitude(coordinate.latitude)
                newAddress.setLongitude(coordinate.longitude)
                newAddress.setCity(extractCity(address) ?: "")
                // The point type is always START, whatever coordinate is given.
                newAddress.setPointType(Address2.PointType.START)
                val pretty = extractStreet(address)
                // A result is delivered only when the address has a first line; every other path
                // falls through to complete(null).
                if (pretty != null) {
                    newAddress.setStreet(pretty)
                    newAddress.setFullAddress(address.getAddressLine(0))
                    app.log.Logger.logDebug(newAddress.getDescription())
                    complete(newAddress)
                    return
                }
            }
            complete(null)
        } catch (e: Exception) {
            app.log.Logger.logThrowable(e)
            complete(null)
        }
    }

    // Takes the third comma-separated part of the address line.
    private fun extractCity(fullAddress: Address): String? {
        return if (fullAddress.getAddressLine(0) != null) {
            val addressLine = fullAddress.getAddressLine(0) as String
            val parts = addressLine.split(", ".toRegex()).toTypedArray()
            // For "Main St, 5, Kyiv, Ukraine" this gives "Kyiv"; with fewer than three parts the
            // whole line is used as the city.
            if (parts.size > 2) parts[2] else addressLine
        } else {
            null
        }
    }

    // Runs the lookup on the background handler thread; a lookup still waiting there is replaced by the new one.
    public fun requestAddress(coordinate: LatLng, complete: (Address2?) -> Unit) {
        app.log.Logger.logDebug("start get address")
        // Drops a lookup that is still waiting, so a burst of requests resolves only the latest
        // coordinate plus any lookup already in progress.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask!!)
        }
        pendingTask = Runnable { resolveAddress(coordinate, complete) }
        handler.post(pendingTask!!)
    }
}
