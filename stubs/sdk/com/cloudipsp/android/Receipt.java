// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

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

    public final String maskedCard;
    public final int cardBin;
    public final int paymentId;
    public final Status status;
    public final Card.Type cardType;
    public final String recToken;

    private Receipt(Builder b) {
        this.maskedCard = b.maskedCard;
        this.cardBin = b.cardBin;
        this.paymentId = b.paymentId;
        this.status = b.status;
        this.cardType = b.cardType;
        this.recToken = b.recToken;
    }

    /** Stand-in only: builds a receipt for a test. Defaults describe an approved VISA payment. */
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
        private int paymentId = 1;
        private Status status = Status.approved;
        private Card.Type cardType = Card.Type.VISA;
        private String recToken;

        private Builder() {
        }

        public Builder maskedCard(String value) { maskedCard = value; return this; }

        public Builder recToken(String value) { recToken = value; return this; }

        public Receipt build() {
            return new Receipt(this);
        }
    }
}
