package app.ads.cap;

import android.content.Context;

import k4.e_2;
import k4.g_2;

/**
 * Holds no state, so one shared instance serves every request for the policy.
 */
final class CapFactory implements g_2 {
    private static final CapFactory INSTANCE = new CapFactory();

    private CapFactory() {
    }

    public static g_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(e_2 container) {
        return new FrequencyCapPolicy(container.a(Context.class));
    }
}
