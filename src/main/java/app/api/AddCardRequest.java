/*
 * Request body with the action fixed to "add_payment_card". The caller sets the phone number and a
 * CardToken, and the constructor copies the device id, Firebase id and app info from
 * AppEnvironment. Gson writes each field under its @SerializedName key, and under its default
 * settings leaves out any field still null.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import app.address.AppEnvironment;

public class AddCardRequest {

    public AddCardRequest() {
        AppEnvironment e = AppEnvironment.INSTANCE;
        this.deviceId = e.getDeviceId();
        this.firebaseId = e.getFirebaseId();
        this.appInfo = e.getAppInfo();
    }

    @SerializedName("action")
    @Expose
    private String action = "add_payment_card";
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;
    @SerializedName("card")
    @Expose
    private CardToken card;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

    public void setCard(CardToken card) {
        this.card = card;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
