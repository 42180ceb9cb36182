package app.config;

import android.os.Looper;

/**
 * Ready on the main (UI) thread only.
 */
public class DefaultConfigStore extends ConfigStoreBase {
    @Override
    public boolean isReady() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
