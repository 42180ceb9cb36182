package app.pattern;

import app.mask.MaskResult;
import app.mask.MaskState;

/**
 * The end of a mask: accepts nothing more.
 */
public final class EndNode extends MaskState {

    public EndNode() {
        super(null);
    }

    @Override
    public MaskResult transition(char userChar) {
        return null;
    }

    @Override
    public String toString() {
        return "EOL";
    }
}
