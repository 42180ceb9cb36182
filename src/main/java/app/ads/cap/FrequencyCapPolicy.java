/*
 * Decides, for one SDK name, whether its own frequency cap, the global cap, both or neither are in
 * effect, by asking a CapStore created from the Context. getComponent describes how a container
 * builds it: it needs a Context and uses CapFactory to create the instance.
 */
package app.ads.cap;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class FrequencyCapPolicy implements FrequencyCap {

    private CapStore store;

    FrequencyCapPolicy(Context context) {
        this.store = CapStore.create(context);
    }

    /**
     * Declaring Context as required is what lets CapFactory call container.get(Context.class) when
     * it builds the instance.
     */
    public static Component<FrequencyCap> getComponent() {
        Component.Builder<FrequencyCap> builder = Component.builder(FrequencyCap.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(CapFactory.getInstance());
        return builder.build();
    }

    @Override
    public CapStatus getCapStatus(String sdkName) {
        // One timestamp is taken and passed to both checks, so the SDK cap and the global cap are
        // judged at the same instant.
        long now = System.currentTimeMillis();
        boolean isSdkCapped = store.isSdkCapped(sdkName, now);
        boolean isGlobalCapped = store.isGlobalCapped(now);

        CapStatus status = CapStatus.NONE;
        // Both caps give COMBINED. Otherwise the global cap is checked before the SDK cap, and
        // NONE is kept when neither applies.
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
