/*
 * Gson-mapped request body filled through setters: an action, phone, fields keyed fad_*, a list of
 * RouteAddress stops, fcost, fpdate, imei, lat and lng, payment type, extended payment options,
 * rec_token and service. The constructor fills device_id, firebase_id and app_info from
 * AppEnvironment.INSTANCE, and every other field stays null until its setter runs. Under Gson's
 * default settings null fields are left out of the JSON, so a request sends only the values that
 * were set.
 */
package app.api;

import app.address.AppEnvironment;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrderRequest {

    @SerializedName("action")
    @Expose
    private String action;

    /**
     * Boxed Boolean, so leaving it unset is not the same as false: under Gson defaults the
     * baby_chair key is absent rather than false.
     */
    @SerializedName("baby_chair")
    @Expose
    private Boolean babyChair;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("endpoint")
    @Expose
    private String endpoint;
    @SerializedName("fad_h")
    @Expose
    private String fadH;
    @SerializedName("fad_note")
    @Expose
    private String fadNote;
    @SerializedName("fad_po")
    @Expose
    private String fadPo;
    /**
     * Starts null rather than empty, and setFadRoute stores the caller's list itself, so stops the
     * caller adds or removes before serialization end up in the JSON.
     */
    @SerializedName("fad_route")
    @Expose
    private List<RouteAddress> fadRoute = null;
    @SerializedName("fad_str")
    @Expose
    private String fadStr;
    /**
     * A String here, while OrderHistoryItem reads FCOST as an Integer, so the caller decides the
     * text sent for the cost.
     */
    @SerializedName("fcost")
    @Expose
    private String fcost;
    @SerializedName("fpdate")
    @Expose
    private String fpdate;
    @SerializedName("imei")
    @Expose
    private String imei;
    /**
     * Boxed Double, so an unset coordinate is null and, under Gson defaults, omitted instead of
     * sent as 0.0.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("rec_token")
    @Expose
    private String recToken;
    @SerializedName("service")
    @Expose
    private String service;
    /**
     * Declared as ArrayList, so its setter accepts only that class and not any List; like
     * fadRoute, it keeps the caller's reference.
     */
    @SerializedName("pay_extended_options")
    @Expose
    private ArrayList<String> payExtendedOptions;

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
     * The three identity fields are read here once; there are no setters for them.
     */
    public CreateOrderRequest() {
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBabyChair(Boolean babyChair) {
        this.babyChair = babyChair;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setFadH(String fadH) {
        this.fadH = fadH;
    }

    public void setFadNote(String fadNote) {
        this.fadNote = fadNote;
    }

    public void setFadPo(String fadPo) {
        this.fadPo = fadPo;
    }

    public void setFadRoute(List<RouteAddress> fadRoute) {
        this.fadRoute = fadRoute;
    }

    public void setFadStr(String fadStr) {
        this.fadStr = fadStr;
    }

    public void setFcost(String fcost) {
        this.fcost = fcost;
    }

    public void setFpdate(String fpdate) {
        this.fpdate = fpdate;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecToken(String recToken) {
        this.recToken = recToken;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setPayExtendedOptions(ArrayList<String> payExtendedOptions) {
        this.payExtendedOptions = payExtendedOptions;
    }
}
