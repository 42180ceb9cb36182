package app.api;

import app.address.AppEnvironment;

public class SendCodeRequest {

    /**
     * Environment values are read once here; a later change in AppEnvironment is not picked up.
     */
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

    /**
     * action has no default and stays null until setAction is called.
     */
    @p5.c_2("action")
    @p5.a_2
    private String action;
    @p5.c_2("phone")
    @p5.a_2
    private String phone;
    @p5.c_2("device_id")
    @p5.a_2
    private String deviceId;
    @p5.c_2("firebase_id")
    @p5.a_2
    private String firebaseId;
    /**
     * Null until setVerificationCode is called.
     */
    @p5.c_2("v_code")
    @p5.a_2
    private String verificationCode;
    @p5.c_2("app_info")
    @p5.a_2
    private AppInfo appInfo;
}
