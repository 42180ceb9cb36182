package app.mask;

import app.pattern.CharStepNode;
import app.pattern.DigitNode;
import app.pattern.EndNode;
import app.pattern.ExactCharNode;

/**
 * A mask such as "+380 ([00])[000]-[00]-[00]" compiled into a chain of states. Each symbol inside
 * [] is one digit slot, each symbol inside {} a fixed character that also goes into the extracted
 * value, and any other symbol is text that is only shown.
 */
public final class Mask {
    private final MaskState initialState;
    private final String placeholder;

    public Mask(String format) {
        MaskState state = new EndNode();
        boolean inDigits = false;
        boolean inFixed = false;
        // Built from the end, so each state gets the one after it.
        for (int i = format.length() - 1; i >= 0; i--) {
            char c = format.charAt(i);
            if (c == ']' || c == '[') {
                inDigits = c == ']';
            } else if (c == '}' || c == '{') {
                inFixed = c == '}';
            } else if (inDigits) {
                state = new DigitNode(state);
            } else if (inFixed) {
                state = new ExactCharNode(state, c);
            } else {
                state = new CharStepNode(state, c);
            }
        }
        this.initialState = state;
        this.placeholder = format.replaceAll("[\\[\\]{}]", "");
    }

    /** The mask as it reads when filled with zeros, e.g. "+380 (00)000-00-00". */
    public String placeholder() {
        return placeholder;
    }

    /**
     * Runs text through the mask. The caret moves along with what is inserted or dropped before
     * it; with autocomplete, shown text that follows the input is added at the end.
     */
    public Result apply(CaretString text, boolean autocomplete) {
        String string = text.getString();
        int caret = text.getCaretPosition();
        boolean forward = text.getCaretGravity() == CaretString.CaretGravity.FORWARD;
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int formattedCaret = caret;
        int affinity = 0;
        int index = 0;
        MaskState state = initialState;
        boolean insertionAffectsCaret = forward ? index <= caret : index < caret;
        while (index < string.length()) {
            MaskResult next = state.transition(string.charAt(index));
            if (next != null) {
                state = next.getState();
                if (next.getCharacter() != null) formatted.append(next.getCharacter());
                if (next.getReplacement() != null) extracted.append(next.getReplacement());
                if (next.isOptional()) {
                    index++;
                    affinity++;
                } else {
                    if (insertionAffectsCaret && next.getCharacter() != null) formattedCaret++;
                    affinity--;
                }
            } else {
                if (index < caret) formattedCaret--;
                index++;
                affinity--;
            }
            insertionAffectsCaret = forward ? index <= caret : index < caret;
        }
        while (autocomplete && insertionAffectsCaret) {
            MaskResult next = state.getFinalResult();
            if (next == null) break;
            state = next.getState();
            if (next.getCharacter() != null) {
                formatted.append(next.getCharacter());
                formattedCaret++;
            }
            if (next.getReplacement() != null) extracted.append(next.getReplacement());
        }
        return new Result(new CaretString(formatted.toString(), formattedCaret, text.getCaretGravity()),
                extracted.toString(), affinity, noMandatoryLeft(state));
    }

    private static boolean noMandatoryLeft(MaskState state) {
        while (!(state instanceof EndNode)) {
            if (state instanceof DigitNode || state instanceof ExactCharNode) return false;
            state = state.requireParent();
        }
        return true;
    }

    public static final class Result {
        private final CaretString formattedText;
        private final String extractedValue;
        private final int affinity;
        private final boolean complete;

        Result(CaretString formattedText, String extractedValue, int affinity, boolean complete) {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.affinity = affinity;
            this.complete = complete;
        }

        public CaretString getFormattedText() {
            return formattedText;
        }

        public String getExtractedValue() {
            return extractedValue;
        }

        public int getAffinity() {
            return affinity;
        }

        /** True when every digit slot of the mask is filled. */
        public boolean isComplete() {
            return complete;
        }
    }
}
