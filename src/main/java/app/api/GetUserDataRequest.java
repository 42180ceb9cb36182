/*
 * Gson-mapped request body fixed to the get_user_data action, with identity fields filled from
 * AppEnvironment.INSTANCE at construction and a phone number as the only value a caller sets.
 */
package app.api;

import app.address.AppEnvironment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserDataRequest {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;

    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

    /**
     * Keyed phone_number, as in DeleteCardRequest, not phone.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    public GetUserDataRequest() {
        action = "get_user_data";
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
