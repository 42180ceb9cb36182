package masking;

import app.mask.CaretString;
import app.mask.Mask;

/**
 * How well a mask fits the input, used to pick one among several masks.
 */
public enum PhoneMaskMode {
    /** The number of leading characters the masked text shares with the input. */
    PREFIX;

    public int affinity(Mask mask, CaretString text, boolean autocomplete) {
        String input = text.getString();
        String formatted = mask.apply(text, autocomplete).getFormattedText().getString();
        int common = 0;
        while (common < input.length() && common < formatted.length()
                && input.charAt(common) == formatted.charAt(common)) {
            common++;
        }
        return common;
    }
}
