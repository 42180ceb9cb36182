// Stand-in for Google Play services location (play-services-location), used because the real
// library is served only from Google's own Maven repository, which this build cannot reach, and
// needs Google Play services on the device. It hands on to Android's own LocationManager.
package com.google.android.gms.location;

/** How often and how precisely location updates are wanted. Times are in milliseconds. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private boolean explicitFastestInterval;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    /** Deprecated in the real library in favour of create(); kept because the app calls it. */
    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        interval = millis;
        if (!explicitFastestInterval) {
            fastestInterval = (long) (interval / 6.0);
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        explicitFastestInterval = true;
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED_POWER_ACCURACY
                && priority != PRIORITY_LOW_POWER && priority != PRIORITY_NO_POWER) {
            throw new IllegalArgumentException("invalid quality: " + priority);
        }
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", interval=" + interval + "ms, fastest="
                + fastestInterval + "ms}";
    }
}
