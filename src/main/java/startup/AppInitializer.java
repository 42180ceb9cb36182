package startup;

import com.google.firebase.FirebaseApp;
import com.pk.taxiclient.App;

/**
 * What the app sets up once at start, before any screen runs.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(App app) {
        FirebaseApp.initializeApp(app);
    }
}
