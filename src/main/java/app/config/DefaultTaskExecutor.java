package app.config;

import android.os.Looper;

/**
 * Knows the main (UI) thread by its looper.
 */
public class DefaultTaskExecutor extends TaskExecutor {
    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
