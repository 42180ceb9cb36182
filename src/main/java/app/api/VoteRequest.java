/*
 * Request body for a rating, with the action fixed to "vote". The constructor copies the device
 * id, Firebase id and app info from AppEnvironment, and the caller fills the order, taxi, rating,
 * comment, phone and time fields through setters. Each setter only stores its argument and checks
 * no range or null. Gson's default serialization leaves out any field still null.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import app.address.AppEnvironment;

public class VoteRequest {

    public VoteRequest() {
        AppEnvironment environment = AppEnvironment.INSTANCE;
        this.deviceId = environment.getDeviceId();
        this.firebaseId = environment.getFirebaseId();
        this.appInfo = environment.getAppInfo();
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFdr(String fdr) {
        this.fdr = fdr;
    }

    public void setFtaxi(String ftaxi) {
        this.ftaxi = ftaxi;
    }

    /**
     * Both order ids are boxed Integers sent as JSON numbers, while orderTaxi is a String sent as
     * text.
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderTaxi(String orderTaxi) {
        this.orderTaxi = orderTaxi;
    }

    public void setOrderTaxiId(Integer orderTaxiId) {
        this.orderTaxiId = orderTaxiId;
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }

    /**
     * Boxed Float, so null is accepted and left out of the JSON; this class enforces no rating
     * range.
     */
    public void setRating(Float rating) {
        this.rating = rating;
    }

    /**
     * Boxed Long, stored and sent exactly as passed, with no unit conversion in this class.
     */
    public void setVoteTime(Long voteTime) {
        this.voteTime = voteTime;
    }

    @SerializedName("action")
    @Expose
    private String action = "vote";
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("fdr")
    @Expose
    private String fdr;
    @SerializedName("ftaxi")
    @Expose
    private String ftaxi;
    @SerializedName("order_id")
    @Expose
    private Integer orderId;
    @SerializedName("order_taxi")
    @Expose
    private String orderTaxi;
    @SerializedName("order_taxi_id")
    @Expose
    private Integer orderTaxiId;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("rating")
    @Expose
    private Float rating;
    @SerializedName("vote_time")
    @Expose
    private Long voteTime;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

}
