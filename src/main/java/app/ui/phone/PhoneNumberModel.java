/*
 * Supplies the phone screen's data and side effects. It reads the saved phone number from app
 * preferences, builds the styled title, passes a number and the caller's completion callback on to
 * TaxiRepository.sendSms, and reports the network country. resetPayment sets the saved payment
 * type back to cash and clears the card table; the presenter calls it after a successful
 * submission.
 */
package app.ui.phone;

import android.text.SpannableString;

import address.contract.AddressView;

import api.orders.TaxiRepository;

import app.address.AppEnvironment;

import app.order.PaymentType;

import com.pk.taxiclient.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import taxi.db.TaxiDatabase;

/**
 * The phone screens' model, backed by the saved user phone.
 */
public final class PhoneNumberModel implements AddressView {
    @Override
    public String getPhoneNumber() {
        return App.Companion.getPrefs().getPhoneNumber();
    }

    @Override
    public SpannableString getTitle() {
        return AppEnvironment.Companion.buildStyledText("Мобільний ", "телефон");
    }

    @Override
    public void submit(String phoneNumber, Function3<? super Boolean, ? super Boolean, ? super String, Unit> complete) {
        TaxiRepository.INSTANCE.sendSms(phoneNumber, complete);
    }

    /**
     * The presenter picks the phone mask by this network country.
     */
    @Override
    public String getNetworkCountry() {
        return App.Companion.getInstance().getNetworkCountry();
    }

    @Override
    public void resetPayment() {
        App.Companion.getPrefs().setPaymentType(PaymentType.CASH.value());
        TaxiDatabase.getInstance().clearTable("card");
    }
}
