// Stand-in for Google Play services location and client API (play-services-location /
// play-services-base), used because the real libraries are served only from Google's own Maven
// repository, which this build cannot reach, and need Google Play services on the device. It hands
// on to Android's own LocationManager.
package com.google.android.gms.common;

/** The outcome of a GoogleApiClient connection attempt. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int INTERNAL_ERROR = 8;
    public static final int API_UNAVAILABLE = 16;

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int statusCode) {
        this(statusCode, null);
    }

    public ConnectionResult(int statusCode, String errorMessage) {
        this.errorCode = statusCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public boolean hasResolution() {
        return false;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + errorCode + ", message=" + errorMessage + "}";
    }
}
