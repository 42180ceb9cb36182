/*
 * Gson-mapped request body with caller-set action, phone, street and Taxi_CitySys, plus identity
 * fields read from AppEnvironment.INSTANCE in the constructor; it matches AddressRequest except
 * that street takes the place of fstr and house.
 */
package app.api;

import app.address.AppEnvironment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreetRequest {

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("street")
    @Expose
    private String street;
    /**
     * The mixed-case key Taxi_CitySys is used exactly as written in the JSON, so it must match
     * that case.
     */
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
     * The three identity values are read here once; the setters cover only the other four fields.
     */
    public StreetRequest() {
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

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTaxiCitySys(String taxiCitySys) {
        this.taxiCitySys = taxiCitySys;
    }
}
