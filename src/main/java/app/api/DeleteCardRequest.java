/*
 * Gson-mapped request body whose constructor fixes the action to del_payment_card and fills
 * device_id, firebase_id and app_info from AppEnvironment.INSTANCE; callers set only the phone
 * number and rec_token.
 */
package app.api;

import app.address.AppEnvironment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteCardRequest {

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("firebase_id")
    private String firebaseId;

    @Expose
    @SerializedName("app_info")
    private AppInfo appInfo;

    /**
     * Keyed phone_number, unlike the phone key used by AddressRequest, PhoneRequest and most of
     * the other request classes here.
     */
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("rec_token")
    private String recToken;

    /**
     * Action has no setter, so every instance sends del_payment_card.
     */
    public DeleteCardRequest() {
        action = "del_payment_card";
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRecToken(String recToken) {
        this.recToken = recToken;
    }
}
