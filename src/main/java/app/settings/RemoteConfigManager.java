/*
 * Wraps the Firebase Remote Config singleton behind one shared INSTANCE. Loading the class applies
 * default config settings and registers in-app defaults from an XML resource. fetchConfig then
 * fetches server values and, when the fetch succeeds, activates them so the boolean getters
 * reflect them. Until then the getters return the XML defaults, or false for a key missing from
 * them.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pk.taxiclient.R;

public final class RemoteConfigManager {
    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {}

    static {
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(settings);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public final void fetchConfig() {
        final long cacheExpiration = 3600; // 1 hour in seconds
        // fetch only downloads values; they take effect only when the listener activates them.
        FirebaseRemoteConfig.getInstance().fetch(cacheExpiration).addOnCompleteListener(task -> onConfigFetched(task));
    }

    private static final void onConfigFetched(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed fetch leaves the previously active values in place.
        if (task.isSuccessful()) {
            FirebaseRemoteConfig.getInstance().activate();
            INSTANCE.activateConfig();
        }
    }

    private final void activateConfig() {
    }

    public final boolean isAddCostEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("add_cost_enabled");
    }

    public final boolean isCommentsEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_comments_enabled");
    }

    public final boolean isDistanceEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_distance_enabled");
    }

    public final boolean isDriverNumberEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_driver_number_enabled");
    }

    public final boolean isTarifEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_tarif_enabled");
    }
}
