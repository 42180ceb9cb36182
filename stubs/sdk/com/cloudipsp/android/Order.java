// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

/**
 * What to pay for: amount in the currency's minor units (kopecks), currency, merchant order id
 * and description, plus options, which this stand-in accepts but does not keep, as it makes no
 * payment.
 */
public final class Order {
    /** Language of the payment pages. */
    public enum Lang {
        ru,
        uk,
        en,
        pl,
        de
    }

    /** How a card is verified when verification is on. */
    public enum Verification {
        amount,
        code
    }

    public final int amount;
    public final Currency currency;
    public final String id;
    public final String description;

    public Order(int amount, Currency currency, String id, String description) {
        if (amount <= 0) {
            throw new IllegalArgumentException("Amount should be more than 0");
        }
        if (currency == null) {
            throw new NullPointerException("currency should be not null");
        }
        if (id == null || id.isEmpty() || id.length() > 1024) {
            throw new IllegalArgumentException("id's length should be > 0 && <= 1024");
        }
        if (description == null || description.length() > 1024) {
            throw new IllegalArgumentException("description's length should be <= 1024");
        }
        this.amount = amount;
        this.currency = currency;
        this.id = id;
        this.description = description;
    }

    public void setLang(Lang lang) {
    }

    public void setRequiredRecToken(boolean requiredRecToken) {
    }

    public void setVerification(boolean verification) {
    }

    public void setVerificationType(Verification verificationType) {
        if (verificationType == null) {
            throw new NullPointerException("verificationType should be not null");
        }
    }

    @Override
    public String toString() {
        return "Order{" + id + ", " + amount + " " + currency + ", " + description + "}";
    }
}
