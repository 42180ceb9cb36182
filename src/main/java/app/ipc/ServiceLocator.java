package app.ipc;

import app.config.ConfigStoreBase;
import app.config.DefaultConfigStore;

/**
 * Holds the shared {@link ConfigStoreBase} instance.
 */
public final class ServiceLocator {

    public static ConfigStoreBase getInstance() {
        return instance;
    }

    /**
     * Created once at class initialization, so every caller shares this instance.
     */
    private static volatile ConfigStoreBase instance = new DefaultConfigStore();
}
