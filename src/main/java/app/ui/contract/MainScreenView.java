/*
 * Declares the main screen's view callbacks (city selection, resend-button state, description text
 * and result delivery) on top of the error and loading view contracts. DefaultImpls offers a
 * static helper that calls returnResult with some arguments defaulted.
 */
package app.ui.contract;

import android.text.SpannableString;

import ui.ErrorView;
import ui.LoadingView;

public interface MainScreenView extends ErrorView, LoadingView {
    void openSelectCity();
    void setResendButtonEnabled(boolean isEnabled);
    void setDescription(SpannableString text);
    void returnResult(String title, String phoneNumber);

    public static final class DefaultImpls {
        // Fills in the default arguments selected by the bit mask
        public static void returnResult(MainScreenView view, String title, String phoneNumber, int mask, Object handler) {
            // A non-null handler is rejected before any defaulting happens.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showMainActivity");
            } else {
                // Mask bit 0x1 replaces the title with an empty string and bit 0x2 replaces the
                // phone number with null. For example, mask 3 calls returnResult("", null), and
                // mask 0 passes both values through.
                if ((mask & 1) != 0) {
                    title = "";
                }

                if ((mask & 2) != 0) {
                    phoneNumber = null;
                }

                view.returnResult(title, phoneNumber);
            }
        }
    }
}
