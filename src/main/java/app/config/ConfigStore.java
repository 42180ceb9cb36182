package app.config;

public class ConfigStore extends ConfigStoreBase {
    private static volatile ConfigStore instance;
    private ConfigStoreBase defaultStore = new DefaultConfigStore();
    /**
     * isReady delegates to store, which starts out as defaultStore.
     */
    private ConfigStoreBase store = this.defaultStore;

    private ConfigStore() {
    }

    /**
     * In this double-checked locking, volatile lets readers outside the lock see a fully built
     * instance.
     */
    public static ConfigStore getInstance() {
        if (ConfigStore.instance != null) {
            return ConfigStore.instance;
        }
        synchronized (ConfigStore.class) {
            if (ConfigStore.instance == null) {
                ConfigStore.instance = new ConfigStore();
            }
            return ConfigStore.instance;
        }
    }

    @Override
    public boolean isReady() {
        return this.store.isReady();
    }
}
