package app.api;

import app.address.AppEnvironment;

public class ImeiRequest {

    /**
     * Environment values are read once here; a later change in AppEnvironment is not picked up.
     */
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

    /**
     * action, imei and phone stay null until their setters run.
     */
    @p5.c_2("action")
    @p5.a_2
    private String action;
    @p5.c_2("device_id")
    @p5.a_2
    private String deviceId;
    @p5.c_2("firebase_id")
    @p5.a_2
    private String firebaseId;
    @p5.c_2("imei")
    @p5.a_2
    private String imei;
    @p5.c_2("phone")
    @p5.a_2
    private String phone;
    @p5.c_2("app_info")
    @p5.a_2
    private AppInfo appInfo;

}
