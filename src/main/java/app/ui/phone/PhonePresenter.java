/*
 * Drives the phone-number screen. onCreate shows the model's title, showCurrentPhone fills the
 * field from the network country and saved number, and onPhoneChanged toggles the save button.
 * onSaveClicked submits the number; on success it resets payment, logs an analytics event and
 * opens code entry. The view and model are fixed at construction and shared by every handler,
 * including the asynchronous submit callback.
 */
package app.ui.phone;

import android.os.Bundle;

import address.contract.AddressListener;

import address.contract.AddressPresenter;

import address.contract.AddressView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pk.taxiclient.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.Regex;

public final class PhonePresenter implements AddressListener {
    private final AddressPresenter view;
    private final AddressView model;

    @Override
    public void onCreate() {
        this.view.showTitle(this.model.getTitle());
    }

    @Override
    public void onPhoneChanged(String text) {
        // A complete formatted number with a +380 or +7 prefix that differs from the saved one
        if ((text.length() == 18 && text.startsWith("+380") || text.length() == 17 && text.startsWith("+7")) && !text.equals(this.model.getPhoneNumber())) {
            // The keyboard is hidden only once a qualifying number is entered; the else branch
            // leaves it open.
            this.view.setSaveEnabled(true);
            this.view.hideKeyboard();
        } else {
            this.view.setSaveEnabled(false);
        }

    }

    @Override
    public void onSaveClicked(String phoneNumber) {
        this.view.showProgress();
        // Only digits and '+' are sent
        this.model.submit(new Regex("[^\\d+]").replace(phoneNumber, ""), new Function3<Boolean, Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean success, Boolean isRussia, String errorMessage) {
                this.handleResult(success, isRussia, errorMessage);
                return Unit.INSTANCE;
            }

            public final void handleResult(boolean success, boolean isRussia, String errorMessage) {
                // Progress is hidden first on both outcomes, pairing with showProgress above.
                PhonePresenter.this.view.hideProgress();
                if (success) {
                    // On success the stored payment is reset to cash before code entry opens, and
                    // save is disabled again.
                    PhonePresenter.this.model.resetPayment();
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_number", phoneNumber);
                    // The event name depends on the second callback flag, and the bundle carries
                    // the number as typed.
                    FirebaseAnalytics.getInstance(App.Companion.getInstance()).logEvent(isRussia ? "set_phone_number_russia" : "set_phone_number", bundle);
                    PhonePresenter.this.view.setSaveEnabled(false);
                    PhonePresenter.this.view.openEnterCode(phoneNumber);
                } else {
                    PhonePresenter.this.view.showError(errorMessage);
                }

            }
        });
    }

    @Override
    public void showCurrentPhone() {
        // The network country is passed along with the saved number, letting the view pick the
        // phone mask.
        this.view.showPhoneNumber(this.model.getNetworkCountry(), this.model.getPhoneNumber());
    }

    public PhonePresenter(AddressPresenter view, AddressView model) {
        this.view = view;
        this.model = model;
    }
}
