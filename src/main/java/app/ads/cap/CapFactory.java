/*
 * Stateless singleton factory that the component container calls to build a FrequencyCapPolicy
 * from the Context it resolves; FrequencyCapPolicy.getComponent registers it.
 */
package app.ads.cap;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class CapFactory implements ComponentFactory<FrequencyCap> {
    private static final CapFactory INSTANCE = new CapFactory();

    private CapFactory() {
    }

    public static ComponentFactory<FrequencyCap> getInstance() {
        return INSTANCE;
    }

    @Override
    public FrequencyCap create(ComponentContainer container) {
        return new FrequencyCapPolicy(container.get(Context.class));
    }
}
