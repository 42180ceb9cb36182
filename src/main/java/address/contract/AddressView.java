package address.contract;

import android.text.SpannableString;

import app.payment.PaymentCheckCallback;

/**
 * View side of the address screen; it also receives payment-check callbacks.
 */
public interface AddressView extends PaymentCheckCallback {
    String getAddress();

    SpannableString getSpannedText();

    String getQuery();

    void reset();
}
