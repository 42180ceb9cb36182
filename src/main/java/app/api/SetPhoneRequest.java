package app.api;

import app.address.AppEnvironment;

public class SetPhoneRequest {

    public void setAction(String action) {
        this.action = action;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @p5.c_2("action")
    @p5.a_2
    private String action;
    @p5.c_2("phone")
    @p5.a_2
    private String phone;
    @p5.c_2("app_info")
    @p5.a_2
    private AppInfo appInfo;

    /**
     * Unlike the other requests, only app info is filled in, with no device or Firebase id.
     */
    public SetPhoneRequest() {
        this.appInfo = AppEnvironment.INSTANCE.getAppInfo();
    }
}
