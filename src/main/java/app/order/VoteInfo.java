package app.order;

/**
 * What a vote for the driver needs (the order, driver and taxi ids, the phone), stored as JSON
 * under these field names. Every field may be null until it is set.
 */
public final class VoteInfo {
    private String cardNumber;
    private String cvc;
    private Integer expiryMonth;
    private Integer expiryYear;
    private String holderName;
    private String token;

    public final Integer getExpiryYear() {
        return this.expiryYear;
    }

    public final void setExpiryYear(Integer num) {
        this.expiryYear = num;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final void setCardNumber(String str) {
        this.cardNumber = str;
    }

    public final Integer getExpiryMonth() {
        return this.expiryMonth;
    }

    public final void setExpiryMonth(Integer num) {
        this.expiryMonth = num;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setReserved(Integer num) {
    }

    public final String getCvc() {
        return this.cvc;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setCvc(String str) {
        this.cvc = str;
    }

    public final String getHolderName() {
        return this.holderName;
    }

    public final void setHolderName(String str) {
        this.holderName = str;
    }

    /**
     * Complete needs expiry month, token and cvc. Card number, holder name and expiry year are not
     * checked.
     */
    public final boolean isComplete() {
        return this.expiryMonth != null && this.token != null && this.cvc != null;
    }
}
