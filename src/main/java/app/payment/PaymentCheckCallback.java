package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The listener receives two Boolean values and a String.
 */
public interface PaymentCheckCallback {

    /**
     * Submits the given sign and reports the outcome through the listener.
     */
    void submit(String sign, Function3<? super Boolean, ? super Boolean, ? super String, Unit> listener);

}
