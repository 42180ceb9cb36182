package ui.items;

import android.content.Context;

/**
 * Set up with appEnv and an application Context, then released when no longer used.
 */
public interface Initializable {
    void initialize(String appEnv, Context appContext);

    void release();
}
