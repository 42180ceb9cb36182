package app.api;

import app.address.AppEnvironment;

public class VoteRequest {

    /**
     * Device and Firebase ids and app info are read from AppEnvironment here; every other field
     * comes from a setter.
     */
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

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setVoteTime(Long voteTime) {
        this.voteTime = voteTime;
    }

    /**
     * Fixed to "vote"; there is no setter for action.
     */
    @p5.c_2("action")
    @p5.a_2
    private String action = "vote";
    @p5.c_2("device_id")
    @p5.a_2
    private String deviceId;
    @p5.c_2("firebase_id")
    @p5.a_2
    private String firebaseId;
    @p5.c_2("comment")
    @p5.a_2
    private String comment;
    @p5.c_2("fdr")
    @p5.a_2
    private String fdr;
    @p5.c_2("ftaxi")
    @p5.a_2
    private String ftaxi;
    /**
     * Numeric fields are boxed, so a setter that is never called leaves null rather than zero.
     */
    @p5.c_2("order_id")
    @p5.a_2
    private Integer orderId;
    @p5.c_2("order_taxi")
    @p5.a_2
    private String orderTaxi;
    @p5.c_2("order_taxi_id")
    @p5.a_2
    private Integer orderTaxiId;
    @p5.c_2("phone_number")
    @p5.a_2
    private String phoneNumber;
    @p5.c_2("rating")
    @p5.a_2
    private Float rating;
    @p5.c_2("vote_time")
    @p5.a_2
    private Long voteTime;
    @p5.c_2("app_info")
    @p5.a_2
    private AppInfo appInfo;

}
