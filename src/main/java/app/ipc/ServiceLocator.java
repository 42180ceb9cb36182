package app.ipc;

/**
 * Holds the shared {@link ServiceApi} instance.
 */
public final class ServiceLocator {

    public static ServiceApi getInstance() {
        return instance;
    }

    /**
     * Created once at class initialization, so every caller shares this instance.
     */
    private static volatile ServiceApi instance = new DefaultServiceApi();
}
