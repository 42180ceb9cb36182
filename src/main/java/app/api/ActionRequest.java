/*
 * Gson request body that pairs the caller's action, data and "who" strings with the device id,
 * Firebase id and app info from AppEnvironment. Setters only store their argument, and Gson writes
 * each field under its @SerializedName key.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import app.address.AppEnvironment;

/**
 * Request carrying an action, its data and its target.
 */
public class ActionRequest {

    /**
     * The environment values are read once here, so a request built before a device or Firebase id
     * exists keeps whatever the environment returned at that moment.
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

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;
    @SerializedName("who")
    @Expose
    private String who;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;
}
