package app.pattern;

import app.mask.MaskResult;
import app.mask.MaskState;

/**
 * A "[0]" slot: takes one digit, which goes both into the text and into the extracted value. Any
 * other character is rejected (null) and dropped; nothing is filled in at the end.
 */
public final class DigitNode extends MaskState {

    public DigitNode(MaskState child) {
        super(child);
    }

    @Override
    public MaskResult transition(char userChar) {
        if (Character.isDigit(userChar)) return new MaskResult(requireParent(), userChar, true, userChar);
        return null;
    }

    @Override
    public String toString() {
        return "[0] -> " + (getParent() == null ? "null" : getParent().toString());
    }
}
