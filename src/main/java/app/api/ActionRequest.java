package app.api;

import app.address.AppEnvironment;

/**
 * Request carrying an action, its data and its target.
 */
public class ActionRequest {

    /**
     * Environment values are read once here; only action, who and data are set afterwards.
     */
    public ActionRequest() {
        AppEnvironment e = AppEnvironment.INSTANCE;
        this.deviceId = e.getDeviceId();
        this.firebaseId = e.getFirebaseId();
        this.appInfo = e.getAppInfo();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setWho(String who) {
        this.who = who;
    }

    /**
     * action, who and data stay null until their setters run.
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
    @p5.c_2("who")
    @p5.a_2
    private String who;
    @p5.c_2("data")
    @p5.a_2
    private String data;
    @p5.c_2("app_info")
    @p5.a_2
    private AppInfo appInfo;
}
