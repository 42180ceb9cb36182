// Stand-in for Google Play services location and client API (play-services-location /
// play-services-base), used because the real libraries are served only from Google's own Maven
// repository, which this build cannot reach, and need Google Play services on the device. It hands
// on to Android's own LocationManager.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with, e.g. LocationServices.API. */
public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Api{" + name + "}";
    }
}
