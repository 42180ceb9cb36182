/*
 * Request body that sends an IMEI and a phone number with an action the caller chooses. The
 * constructor adds the device id, Firebase id and app info from AppEnvironment. action starts
 * null, and Gson's default null handling leaves it out of the JSON until setAction is called.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import app.address.AppEnvironment;

public class ImeiRequest {

    public ImeiRequest() {
        AppEnvironment environment = AppEnvironment.INSTANCE;
        this.deviceId = environment.getDeviceId();
        this.firebaseId = environment.getFirebaseId();
        this.appInfo = environment.getAppInfo();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

}
