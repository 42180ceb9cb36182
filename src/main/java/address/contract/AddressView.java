package address.contract;

import android.text.SpannableString;

import app.payment.PaymentCheckCallback;

/**
 * What both phone screens ask of their model; it also sends the SMS code.
 */
public interface AddressView extends PaymentCheckCallback {
    String getPhoneNumber();

    SpannableString getTitle();

    String getNetworkCountry();

    void resetPayment();
}
