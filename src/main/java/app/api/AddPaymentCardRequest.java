/*
 * Request body with the same fixed "add_payment_card" action and environment fields as
 * AddCardRequest, but it holds the card as an OrderRecord. It has no setters, so phone_number and
 * card get values only through reflection such as Gson.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import app.address.AppEnvironment;

public class AddPaymentCardRequest {

    public AddPaymentCardRequest() {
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
    private OrderRecord card;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

}
