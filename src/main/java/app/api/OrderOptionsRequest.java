/*
 * Gson-mapped request body with caller-set action, coords, FSTR_ID, intercity, preorder, service,
 * baby_chair, extended payment options and phone, plus device_id, firebase_id and app_info filled
 * from AppEnvironment.INSTANCE in the constructor.
 */
package app.api;

import app.address.AppEnvironment;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderOptionsRequest {

    @SerializedName("action")
    @Expose
    private String action;
    /**
     * Stores the caller's nested list by reference, so changes made to it before serialization
     * show up in the JSON.
     */
    @SerializedName("coords")
    @Expose
    private List<List<Double>> coords = null;
    /**
     * Unlike the other fields, it starts at 0, so FSTR_ID is sent as 0 even if setFstrId is never
     * called; setFstrId(null) clears that default and, under Gson defaults, drops the key.
     */
    @SerializedName("FSTR_ID")
    @Expose
    private Integer fstrId = 0;
    @SerializedName("intercity")
    @Expose
    private Boolean intercity;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("preorder")
    @Expose
    private Boolean preorder;
    @SerializedName("service")
    @Expose
    private String service;

    @SerializedName("baby_chair")
    @Expose
    private Boolean babyChair;

    /**
     * Typed ArrayList, as in CreateOrderRequest, and the setter keeps the caller's reference.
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

    public OrderOptionsRequest() {
        AppEnvironment environment = AppEnvironment.INSTANCE;
        deviceId = environment.getDeviceId();
        firebaseId = environment.getFirebaseId();
        appInfo = environment.getAppInfo();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoords(List<List<Double>> coords) {
        this.coords = coords;
    }

    public void setFstrId(Integer fstrId) {
        this.fstrId = fstrId;
    }

    public void setIntercity(Boolean intercity) {
        this.intercity = intercity;
    }

    public void setPayExtendedOptions(ArrayList<String> payExtendedOptions) {
        this.payExtendedOptions = payExtendedOptions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPreorder(Boolean preorder) {
        this.preorder = preorder;
    }

    public void setService(String service) {
        this.service = service;
    }

}
