package address.contract;

import android.text.SpannableString;

import androidx.annotation.NonNull;

import ui.ErrorView;
import ui.LoadingView;

/**
 * The change-phone screen as its presenter drives it; it also shows errors and loading state through its parent
 * interfaces.
 */
public interface AddressPresenter extends ErrorView, LoadingView {
    void hideKeyboard();

    void openEnterCode(@NonNull String phoneNumber);

    void showPhoneNumber(@NonNull String country, @NonNull String phoneNumber);

    void showTitle(@NonNull SpannableString text);

    void setSaveEnabled(boolean enabled);
}
