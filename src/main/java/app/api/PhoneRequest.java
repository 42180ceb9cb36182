/*
 * Gson-mapped request body with a caller-set action and phone; the constructor adds device_id,
 * firebase_id and app_info from AppEnvironment.INSTANCE.
 */
package app.api;

import app.address.AppEnvironment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneRequest {

    /**
     * Has no default, so the action key appears in the JSON, under Gson defaults, only after
     * setAction is called with a non-null value.
     */
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("phone")
    @Expose
    private String phone;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("firebase_id")
    private String firebaseId;

    @Expose
    @SerializedName("app_info")
    private AppInfo appInfo;

    public PhoneRequest() {
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
