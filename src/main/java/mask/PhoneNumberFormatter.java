package mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import app.mask.CaretString;
import app.mask.Mask;
import masking.PhoneMaskMode;

/**
 * Keeps a phone field in the shape of a mask while the user types: the field's text is replaced by
 * the masked text, and the listener gets whether the mask is filled, the digits typed and the
 * masked text. On focus the fixed start of the mask (e.g. "+380 (") is filled in.
 */
public class PhoneNumberFormatter implements TextWatcher, View.OnFocusChangeListener {

    public interface PhoneNumberFormatterListener {
        void onValueChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /** Attaches a new formatter to the field as its text watcher and focus listener. */
        public PhoneNumberFormatter create(EditText field, String primaryFormat, List<String> affineFormats,
                PhoneMaskMode mode, PhoneNumberFormatterListener listener) {
            PhoneNumberFormatter formatter = new PhoneNumberFormatter(field, primaryFormat, affineFormats, mode, listener);
            field.addTextChangedListener(formatter);
            field.setOnFocusChangeListener(formatter);
            return formatter;
        }
    }

    public static PhoneNumberFormatter create(EditText field, String primaryFormat, List<String> affineFormats,
            PhoneMaskMode mode, PhoneNumberFormatterListener listener) {
        return factory.create(field, primaryFormat, affineFormats, mode, listener);
    }

    private final EditText field;
    private final Mask primaryMask;
    private final List<Mask> affineMasks = new ArrayList<>();
    private final PhoneMaskMode mode;
    private final PhoneNumberFormatterListener listener;
    private String afterText = "";
    private int caretPosition;

    private PhoneNumberFormatter(EditText field, String primaryFormat, List<String> affineFormats,
            PhoneMaskMode mode, PhoneNumberFormatterListener listener) {
        this.field = field;
        this.primaryMask = new Mask(primaryFormat);
        for (String format : affineFormats) {
            affineMasks.add(new Mask(format));
        }
        this.mode = mode;
        this.listener = listener;
    }

    /** The primary mask filled with zeros, e.g. "+380 (00)000-00-00". */
    public String getHint() {
        return primaryMask.placeholder();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        boolean isDeletion = before > 0 && count == 0;
        CaretString.CaretGravity gravity = isDeletion ? CaretString.CaretGravity.BACKWARD : CaretString.CaretGravity.FORWARD;
        format(new CaretString(text.toString(), isDeletion ? start : start + count, gravity), !isDeletion);
    }

    @Override
    public void afterTextChanged(Editable edit) {
        field.removeTextChangedListener(this);
        edit.replace(0, edit.length(), afterText);
        field.setSelection(Math.max(0, Math.min(caretPosition, edit.length())));
        field.addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            String text = field.getText().toString();
            format(new CaretString(text, text.length(), CaretString.CaretGravity.FORWARD), true);
            field.setText(afterText);
            field.setSelection(Math.max(0, Math.min(caretPosition, field.getText().length())));
        }
    }

    private void format(CaretString text, boolean autocomplete) {
        // The mask that fits the input best; the primary one wins a tie.
        Mask mask = primaryMask;
        int best = mode.affinity(primaryMask, text, autocomplete);
        for (Mask affine : affineMasks) {
            int affinity = mode.affinity(affine, text, autocomplete);
            if (affinity > best) {
                best = affinity;
                mask = affine;
            }
        }
        Mask.Result result = mask.apply(text, autocomplete);
        afterText = result.getFormattedText().getString();
        caretPosition = result.getFormattedText().getCaretPosition();
        listener.onValueChanged(result.isComplete(), result.getExtractedValue(), afterText);
    }
}
