/*
 * Mask state that checks input against one fixed character and passes control to the parent state
 * from requireParent(). Unlike CharStepNode, every result also carries a char in MaskResult's
 * fourth argument.
 */
package app.pattern;

import app.mask.MaskResult;
import app.mask.MaskState;

public final class ExactCharNode extends MaskState {
    private final char character;

    public ExactCharNode(MaskState previous, char c) {
        super(previous);
        this.character = c;
    }

    @Override
    public MaskResult transition(char userChar) {
        // Если userChar совпадает с эталонным character — accept. Иначе — fail.
        if (character == userChar) return new MaskResult(requireParent(), userChar, true, userChar);
        return new MaskResult(requireParent(), character, false, character);
    }

    @Override
    public MaskResult getFinalResult() {
        // вернём то, что здесь зафиксировано
        return new MaskResult(requireParent(), character, false, character);
    }

    public char getChar() { return character; }

    @Override
    public String toString() {
        // Braces mark this node in the chain, so two linked nodes of this kind ending in null
        // print as "{a} -> {b} -> null".
        return "{" + character + "} -> " + (getParent() == null ? "null" : getParent().toString());
    }
}
