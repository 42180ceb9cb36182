package app.ads.cap;

import android.content.Context;

import k4.d_2;
import k4.n_2;

public class FrequencyCapPolicy implements FrequencyCap {

    private CapStore store;

    FrequencyCapPolicy(Context context) {
        this.store = CapStore.create(context);
    }

    /**
     * Declares the FrequencyCap component; CapFactory builds it from the container's Context.
     */
    public static d_2<FrequencyCap> getComponent() {
        d_2.b_2<FrequencyCap> builder = d_2.a(FrequencyCap.class);
        builder.b(n_2.f(Context.class));
        builder.f(CapFactory.getInstance());
        return builder.d();
    }

    @Override
    public CapStatus getCapStatus(String sdkName) {
        // The same timestamp feeds both checks, so they judge the same instant.
        long now = System.currentTimeMillis();
        boolean isSdkCapped = store.isSdkCapped(sdkName, now);
        boolean isGlobalCapped = store.isGlobalCapped(now);

        // Both caps give COMBINED; when only one applies, GLOBAL is checked before SDK.
        CapStatus status = CapStatus.NONE;
        if (isSdkCapped && isGlobalCapped) {
            status = CapStatus.COMBINED;
        } else if (isGlobalCapped) {
            status = CapStatus.GLOBAL;
        } else if (isSdkCapped) {
            status = CapStatus.SDK;
        }

        return status;
    }
}
