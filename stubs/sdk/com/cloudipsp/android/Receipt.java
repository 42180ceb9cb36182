// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

import java.util.Date;

/**
 * The result of a processed payment. The stand-in never makes one itself: only a test does,
 * through Receipt.builderForTest(), and hands it to Cloudipsp.approveNextPaymentForTest.
 */
public final class Receipt {
    public enum Status {
        created,
        processing,
        declined,
        approved,
        expired,
        reversed
    }

    public enum VerificationStatus {
        verified,
        incorrect,
        failed,
        created
    }

    public final String maskedCard;
    public final int cardBin;
    public final int amount;
    public final int paymentId;
    public final Currency currency;
    public final Status status;
    public final Card.Type cardType;
    public final String rrn;
    public final String approvalCode;
    public final String responseCode;
    public final String recToken;
    public final Date recTokenLifeTime;
    public final VerificationStatus verificationStatus;

    private Receipt(Builder b) {
        this.maskedCard = b.maskedCard;
        this.cardBin = b.cardBin;
        this.amount = b.amount;
        this.paymentId = b.paymentId;
        this.currency = b.currency;
        this.status = b.status;
        this.cardType = b.cardType;
        this.rrn = b.rrn;
        this.approvalCode = b.approvalCode;
        this.responseCode = b.responseCode;
        this.recToken = b.recToken;
        this.recTokenLifeTime = b.recTokenLifeTime;
        this.verificationStatus = b.verificationStatus;
    }

    /** Stand-in only: builds a receipt for a test. Defaults describe an approved 1.00 UAH VISA payment. */
    public static Builder builderForTest() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "Receipt{paymentId=" + paymentId + ", status=" + status + ", card=" + maskedCard + "}";
    }

    /** Stand-in only. */
    public static final class Builder {
        private String maskedCard = "444455XXXXXX1111";
        private int cardBin = 444455;
        private int amount = 100;
        private int paymentId = 1;
        private Currency currency = Currency.UAH;
        private Status status = Status.approved;
        private Card.Type cardType = Card.Type.VISA;
        private String rrn = "";
        private String approvalCode = "";
        private String responseCode = "";
        private String recToken;
        private Date recTokenLifeTime;
        private VerificationStatus verificationStatus = VerificationStatus.verified;

        private Builder() {
        }

        public Builder maskedCard(String value) { maskedCard = value; return this; }

        public Builder cardBin(int value) { cardBin = value; return this; }

        public Builder amount(int value) { amount = value; return this; }

        public Builder paymentId(int value) { paymentId = value; return this; }

        public Builder currency(Currency value) { currency = value; return this; }

        public Builder status(Status value) { status = value; return this; }

        public Builder cardType(Card.Type value) { cardType = value; return this; }

        public Builder rrn(String value) { rrn = value; return this; }

        public Builder approvalCode(String value) { approvalCode = value; return this; }

        public Builder responseCode(String value) { responseCode = value; return this; }

        public Builder recToken(String value) { recToken = value; return this; }

        public Builder recTokenLifeTime(Date value) { recTokenLifeTime = value; return this; }

        public Builder verificationStatus(VerificationStatus value) { verificationStatus = value; return this; }

        public Receipt build() {
            return new Receipt(this);
        }
    }
}
