/*
 * Immutable result of one MaskState transition: the next state, the character produced, whether it
 * is optional, and a replacement character. Only state must be non-null, and the constructor
 * throws if it is null; character and replacement may be null.
 */
package app.mask;

import kotlin.jvm.internal.Intrinsics;

public final class MaskResult {
    private final Character character;
    private final boolean optional;
    private final MaskState state;

    private final Character replacement;

    public MaskResult(MaskState state, Character character, boolean optional, Character replacement) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        this.state = state;
        this.character = character;
        this.optional = optional;
        this.replacement = replacement;
    }

    public final Character getCharacter() {
        return this.character;
    }

    public final boolean isOptional() {
        return this.optional;
    }

    public final MaskState getState() {
        return this.state;
    }

    public final Character getReplacement() {
        return this.replacement;
    }
}
