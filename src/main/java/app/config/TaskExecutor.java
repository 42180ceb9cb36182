package app.config;

/**
 * Tells whether the calling thread is the main one.
 */
public abstract class TaskExecutor {
    public abstract boolean isMainThread();
}
