/*
 * Gson-mapped request body with caller-set action, endpoint, imei, phone and region; the
 * constructor fixes operation_system to android and fills the identity fields from
 * AppEnvironment.INSTANCE.
 */
package app.api;

import app.address.AppEnvironment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionRequest {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("endpoint")
    @Expose
    private String endpoint;

    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("operation_system")
    @Expose
    private String operationSystem;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("region")
    @Expose
    private String region;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("firebase_id")
    private String firebaseId;

    @Expose
    @SerializedName("app_info")
    private AppInfo appInfo;

    public RegionRequest() {
        // Set only here and with no setter, so every instance sends android as operation_system.
        operationSystem = "android";
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
    }

    /**
     * Null until set, so under Gson defaults a request built without it has no action key.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }


}
