package app.api;

import app.address.AppEnvironment;

public class AddCardRequest {

    /**
     * Device and Firebase ids and app info are read from AppEnvironment once, at construction.
     */
    public AddCardRequest() {
        AppEnvironment e = AppEnvironment.INSTANCE;
        this.deviceId = e.getDeviceId();
        this.firebaseId = e.getFirebaseId();
        this.appInfo = e.getAppInfo();
    }

    /**
     * Same fixed action as AddPaymentCardRequest, but here card is a CardToken set through
     * setCard.
     */
    @p5.c_2("action")
    @p5.a_2
    private String action = "add_payment_card";
    @p5.c_2("phone_number")
    @p5.a_2
    private String phoneNumber;
    @p5.c_2("device_id")
    @p5.a_2
    private String deviceId;
    @p5.c_2("firebase_id")
    @p5.a_2
    private String firebaseId;
    @p5.c_2("card")
    @p5.a_2
    private CardToken card;
    @p5.c_2("app_info")
    @p5.a_2
    private AppInfo appInfo;

    public void setCard(CardToken card) {
        this.card = card;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
