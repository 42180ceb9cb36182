/*
 * Contract for a phone input widget that exposes hint text and validity or verification state. It
 * reports phone checks and code verification asynchronously through callbacks.
 */
package app.ui.contract;

import android.text.SpannableString;

import app.api.CityListResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface PhoneEntryView {
    SpannableString getHintText();
    void checkPhone(Function2<? super Boolean, ? super CityListResponse.OrderInfo, Unit> callback);
    void clearInput();

    boolean isValid();

    boolean isVerified();

    void verifyCode(Function1<? super Boolean, Unit> callback);
}
