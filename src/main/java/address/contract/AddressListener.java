package address.contract;

import androidx.annotation.NonNull;

/**
 * What the change-phone screen reports to its presenter; the texts must not be null.
 */
public interface AddressListener {
    void showCurrentPhone();

    void onSaveClicked(@NonNull String phoneNumber);

    void onPhoneChanged(@NonNull String phoneNumber);

    void onCreate();
}
