/*
 * Gives every caller the same TaskExecutor, a DefaultTaskExecutor created once when the class
 * initializes.
 */
package app.ipc;

import app.config.TaskExecutor;
import app.config.DefaultTaskExecutor;

/**
 * Holds the shared {@link TaskExecutor} instance.
 */
public final class ServiceLocator {

    public static TaskExecutor getInstance() {
        return instance;
    }

    private static volatile TaskExecutor instance = new DefaultTaskExecutor();
}
