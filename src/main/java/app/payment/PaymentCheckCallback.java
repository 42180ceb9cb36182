package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The listener receives two Boolean values and a String.
 */
public interface PaymentCheckCallback {

    /**
     * Sends the SMS code to the given phone number and reports the outcome through the listener.
     */
    void submit(String phoneNumber, Function3<? super Boolean, ? super Boolean, ? super String, Unit> listener);

}
