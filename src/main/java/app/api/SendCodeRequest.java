/*
 * Request body that carries an action, a phone and a verification code, which is sent under the
 * key "v_code". The constructor fills the device id, Firebase id and app info from AppEnvironment.
 * Any field the caller leaves unset stays null, and Gson's default settings leave it out of the
 * JSON.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import app.address.AppEnvironment;

public class SendCodeRequest {

    public SendCodeRequest() {
        AppEnvironment e = AppEnvironment.INSTANCE;
        this.deviceId = e.getDeviceId();
        this.firebaseId = e.getFirebaseId();
        this.appInfo = e.getAppInfo();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String vcode) {
        this.verificationCode = vcode;
    }

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;
    @SerializedName("v_code")
    @Expose
    private String verificationCode;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;
}
