package address.contract;

import android.text.SpannableString;

import androidx.annotation.NonNull;

import ui.ErrorView;
import ui.LoadingView;

/**
 * Display side of the address screen; it also shows errors and loading state through its parent
 * interfaces.
 */
public interface AddressPresenter extends ErrorView, LoadingView {
    void clearInput();

    void showAddress(@NonNull String address);

    void showMessage(@NonNull String title, @NonNull String message);

    void showText(@NonNull SpannableString text);

    void setLoading(boolean loading);
}
