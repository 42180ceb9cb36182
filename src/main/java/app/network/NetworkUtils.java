/*
 * Sorts the active network into one of three int constants using the deprecated NetworkInfo API.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection.
 */
public final class NetworkUtils {
    public static final int NOT_CONNECTED = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    private NetworkUtils() {
    }

    /** NOT_CONNECTED, WIFI or MOBILE (any other connected network counts as MOBILE). */
    @SuppressWarnings("deprecation")
    public static int getConnectionStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as NOT_CONNECTED.
        if (info == null || !info.isConnected()) {
            return NOT_CONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
