package app.config;

/**
 * A store that can tell whether the calling thread is the one it is ready on.
 */
public abstract class ConfigStoreBase {
    public abstract boolean isReady();
}
