/*
 * Base of a mask state machine in which each state may point to a parent. Subclasses map an input
 * character to a MaskResult, and getFinalResult returns null unless overridden.
 */
package app.mask;

import kotlin.jvm.internal.Intrinsics;

public abstract class MaskState {
    private final MaskState parent;

    public abstract MaskResult transition(char input);

    @Override
    public abstract String toString();

    public MaskState(MaskState parent) {
        this.parent = parent;
    }

    public final MaskState getParent() {
        return this.parent;
    }

    public MaskResult getFinalResult() {
        return null;
    }

    /**
     * Returns the parent, throwing a NullPointerException when this state has none.
     */
    public MaskState requireParent() {
        MaskState parent = this.parent;
        if (parent == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return parent;
    }
}
