/*
 * Gson-mapped request body with caller-set action, phone and imei, plus device_id, firebase_id and
 * app_info filled from AppEnvironment.INSTANCE when it is constructed.
 */
package app.api;

import app.address.AppEnvironment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImeiPhoneRequest {

    /**
     * Has no default: unless setAction runs, it stays null and, under Gson defaults, the action
     * key is left out.
     */
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("imei")
    @Expose
    private String imei;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;

    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

    public ImeiPhoneRequest() {
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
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
}
