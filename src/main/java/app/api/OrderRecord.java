/*
 * Holds one stored payment record as read from JSON: its record id, order reference, masked card
 * number, recurring token, client phone, gateway name and add date, a delete flag and a version
 * counter. The gateway's own transaction reply is nested as a PaymentTransaction under gateObj.
 * Neither class declares accessors; Gson fills their private fields by reflection.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderRecord {

    /**
     * The JSON keys _id and __v are mapped to id and _v, so those names must stay in the
     * annotations for Gson to fill the fields.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("orderReference")
    @Expose
    private String orderReference;

    @SerializedName("cardPan")
    @Expose
    private String cardPan;

    @SerializedName("recToken")
    @Expose
    private String recToken;

    @SerializedName("clientPhone")
    @Expose
    private String clientPhone;

    @SerializedName("gateObj")
    @Expose
    private PaymentTransaction gateObj;

    @SerializedName("gate")
    @Expose
    private String gate;

    @SerializedName("addDate")
    @Expose
    private String addDate;


    /**
     * A Boolean rather than boolean, so an absent isDelete key leaves null instead of false.
     */
    @SerializedName("isDelete")
    @Expose
    private Boolean isDelete;

    @SerializedName("__v")
    @Expose
    private Integer _v;


    /**
     * Gateway transaction details. amount is a Double, so fractional amounts keep their decimals,
     * and the two dates are Integers, so each must fit in a 32-bit int or parsing fails.
     */
    public class PaymentTransaction {
        @SerializedName("merchantAccount")
        @Expose
        private String merchantAccount;

        @SerializedName("orderReference")
        @Expose
        private String orderReference;

        @SerializedName("merchantSignature")
        @Expose
        private String merchantSignature;

        @SerializedName("amount")
        @Expose
        private Double amount;

        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("authCode")
        @Expose
        private String authCode;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("phone")
        @Expose
        private String phone;

        @SerializedName("createdDate")
        @Expose
        private Integer createdDate;

        @SerializedName("processingDate")
        @Expose
        private Integer processingDate;

        @SerializedName("cardPan")
        @Expose
        private String cardPan;

        @SerializedName("cardType")
        @Expose
        private String cardType;

        @SerializedName("issuerBankCountry")
        @Expose
        private String issuerBankCountry;

        @SerializedName("issuerBankName")
        @Expose
        private String issuerBankName;

        @SerializedName("recToken")
        @Expose
        private String recToken;

        @SerializedName("transactionStatus")
        @Expose
        private String transactionStatus;

        @SerializedName("reason")
        @Expose
        private String reason;

        /**
         * reasonCode and fee are Integer, so a non-integral number in the JSON will not parse into
         * them.
         */
        @SerializedName("reasonCode")
        @Expose
        private Integer reasonCode;

        @SerializedName("fee")
        @Expose
        private Integer fee;

        @SerializedName("paymentSystem")
        @Expose
        private String paymentSystem;

        @SerializedName("acquirerBankName")
        @Expose
        private String acquirerBankName;

        @SerializedName("cardProduct")
        @Expose
        private String cardProduct;

        @SerializedName("clientName")
        @Expose
        private String clientName;


    }
}
