/*
 * Request body with an action and a phone number, plus app info read from AppEnvironment when the
 * object is built. Unlike the other request classes here, it sends no device id or Firebase id.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import app.address.AppEnvironment;

public class SetPhoneRequest {

    public void setAction(String action) {
        this.action = action;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

    public SetPhoneRequest() {
        this.appInfo = AppEnvironment.INSTANCE.getAppInfo();
    }
}
