package address.contract;

import androidx.annotation.NonNull;

/**
 * Callbacks for one address lookup; error and result text must not be null.
 */
public interface AddressListener {
    void onComplete();

    void onError(@NonNull String error);

    void onResult(@NonNull String result);

    void onStart();
}
