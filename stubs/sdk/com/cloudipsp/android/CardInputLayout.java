// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A vertical layout with four fields: card number, expiry month, expiry year (two digits) and
 * CVV. confirm() checks them in that order and reports each to a ConfirmationErrorHandler. The
 * field setters are stand-in extras, so that a test can fill in a card.
 */
public class CardInputLayout extends LinearLayout {
    /** Told, field by field, which input is wrong and which is fine. */
    public interface ConfirmationErrorHandler {
        void onCardInputErrorClear(CardInputLayout view, EditText editText);

        void onCardInputErrorCatched(CardInputLayout view, EditText editText, String error);
    }

    private EditText cardNumber;
    private EditText expireMonth;
    private EditText expireYear;
    private EditText cvv;

    public CardInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        cardNumber = field(context, "Card number", 19 + 4);
        expireMonth = field(context, "MM", 2);
        expireYear = field(context, "YY", 2);
        cvv = field(context, "CVV", 3);
        cvv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private EditText field(Context context, String hint, int maxLength) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new android.text.InputFilter[] {new android.text.InputFilter.LengthFilter(maxLength)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return editText;
    }

    /**
     * Checks the fields in order. The first empty or malformed one goes to
     * onCardInputErrorCatched and null is returned; each field that passes before it goes to
     * onCardInputErrorClear. When all pass, the Card is returned. The handler may be null.
     */
    public Card confirm(ConfirmationErrorHandler handler) {
        String number = text(cardNumber).replace(" ", "");
        if (number.isEmpty()) return fail(handler, cardNumber, "Card number is empty");
        if (!Card.isValidCardNumber(number)) return fail(handler, cardNumber, "Invalid card number");
        clear(handler, cardNumber);

        String month = text(expireMonth);
        if (month.isEmpty()) return fail(handler, expireMonth, "Expiry month is empty");
        if (!Card.isValidExpireMonth(month)) return fail(handler, expireMonth, "Invalid expiry month");
        clear(handler, expireMonth);

        String year = text(expireYear);
        if (year.isEmpty()) return fail(handler, expireYear, "Expiry year is empty");
        if (!Card.isValidExpireYear(year)) return fail(handler, expireYear, "Invalid expiry year");
        clear(handler, expireYear);

        String code = text(cvv);
        if (code.isEmpty()) return fail(handler, cvv, "CVV is empty");
        if (!Card.isValidCvv(code)) return fail(handler, cvv, "Invalid CVV");
        clear(handler, cvv);

        return new Card(number, month, year, code);
    }

    private Card fail(ConfirmationErrorHandler handler, EditText field, String error) {
        if (handler != null) {
            handler.onCardInputErrorCatched(this, field, error);
        }
        return null;
    }

    private void clear(ConfirmationErrorHandler handler, EditText field) {
        if (handler != null) {
            handler.onCardInputErrorClear(this, field);
        }
    }

    private static String text(EditText editText) {
        CharSequence text = editText.getText();
        return text == null ? "" : text.toString().trim();
    }

    /** Stand-in extra. */
    public void setCardNumber(String value) {
        cardNumber.setText(value);
    }

    /** Stand-in extra. */
    public void setExpireMonth(String value) {
        expireMonth.setText(value);
    }

    /** Stand-in extra. */
    public void setExpireYear(String value) {
        expireYear.setText(value);
    }

    /** Stand-in extra. */
    public void setCvv(String value) {
        cvv.setText(value);
    }
}
