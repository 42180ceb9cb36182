/*
 * Gson-mapped request body: callers set action, fstr, house, phone and Taxi_CitySys through
 * setters, and Gson writes each field under its @SerializedName key.
 */
package app.api;

import app.address.AppEnvironment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressRequest {

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("fstr")
    @Expose
    private Integer fstr;
    @SerializedName("house")
    @Expose
    private String house;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("Taxi_CitySys")
    @Expose
    private String taxiCitySys;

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
     * Reads device_id, firebase_id and app_info from AppEnvironment.INSTANCE once, when the object
     * is built, so callers never set them and have no setters for them.
     */
    public AddressRequest() {
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFstr(Integer fstr) {
        this.fstr = fstr;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTaxiCitySys(String taxiCitySys) {
        this.taxiCitySys = taxiCitySys;
    }

}
