package app.address;

import android.content.Context;
import android.provider.Settings;

/**
 * The id this app sends as the device's "imei" / device_id.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The Android id of this device for this app signing key; "" when the platform has none. */
    public static String id(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
