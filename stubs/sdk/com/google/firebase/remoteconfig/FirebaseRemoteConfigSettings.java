// Stand-in for Firebase Remote Config (firebase-config), used because the real SDK is served only
// from Google's own Maven repository, which this build cannot reach, and fetches its values over the
// network.
package com.google.firebase.remoteconfig;

/** Fetch settings. There is no server to fetch from, so the stand-in has none to keep. */
public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder() {
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
