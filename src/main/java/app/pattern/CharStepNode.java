/*
 * Mask state for one fixed character. Each transition, and the final step, hands control to the
 * parent state returned by requireParent().
 */
package app.pattern;

import app.mask.MaskResult;
import app.mask.MaskState;

public final class CharStepNode extends MaskState {
    private final char character;

    public CharStepNode(MaskState child, char character) {
        super(child);
        this.character = character;
    }

    @Override
    public MaskResult transition(char userChar) {
        // A match echoes the typed char with true. Any other input yields the fixed char with
        // false, and the last argument is null in every case.
        if (character == userChar) return new MaskResult(requireParent(), userChar, true, null);
        return new MaskResult(requireParent(), character, false, null);
    }

    @Override
    public MaskResult getFinalResult() {
        return new MaskResult(requireParent(), character, false, null);
    }

    public char getChar() { return character; }

    @Override
    public String toString() {
        // The text ends with the parent's own toString, so two linked nodes of this kind whose
        // last parent is null print as "a -> b -> null".
        return "" + character + " -> " + (getParent() == null ? "null" : getParent().toString());
    }
}
