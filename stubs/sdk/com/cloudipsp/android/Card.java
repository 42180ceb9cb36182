// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

/**
 * Card details as entered in a CardInputLayout. The number must pass the Luhn check (12 to 19
 * digits, spaces ignored), the expiry month be 1 to 12, the expiry year two digits and the CVV
 * three digits.
 */
public final class Card {
    public enum Type {
        VISA,
        MASTERCARD,
        MAESTRO,
        UNKNOWN
    }

    private final String cardNumber;
    private final String expireMonth;
    private final String expireYear;
    private final String cvv;

    /**
     * Stand-in extra for tests: the real card is made only by the SDK's input views. Values are
     * kept as given (spaces stripped from the number).
     */
    public Card(String cardNumber, String expireMonth, String expireYear, String cvv) {
        this.cardNumber = cardNumber == null ? "" : cardNumber.replace(" ", "");
        this.expireMonth = expireMonth == null ? "" : expireMonth.trim();
        this.expireYear = expireYear == null ? "" : expireYear.trim();
        this.cvv = cvv == null ? "" : cvv.trim();
    }

    public boolean isValidCardNumber() {
        return isValidCardNumber(cardNumber);
    }

    public boolean isValidExpireMonth() {
        return isValidExpireMonth(expireMonth);
    }

    public boolean isValidExpireYear() {
        return isValidExpireYear(expireYear);
    }

    public boolean isValidCvv() {
        return isValidCvv(cvv);
    }

    public boolean isValidCard() {
        return isValidCardNumber() && isValidExpireMonth() && isValidExpireYear() && isValidCvv();
    }

    /** Masked as the first six and last four digits, e.g. 444455XXXXXX1111. */
    String maskedNumber() {
        if (cardNumber.length() < 10) return cardNumber;
        StringBuilder masked = new StringBuilder(cardNumber.substring(0, 6));
        for (int i = 6; i < cardNumber.length() - 4; i++) masked.append('X');
        return masked.append(cardNumber.substring(cardNumber.length() - 4)).toString();
    }

    static boolean isValidCardNumber(String number) {
        String digits = number.replace(" ", "");
        if (!digits.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    static boolean isValidExpireMonth(String month) {
        if (!month.matches("[0-9]{1,2}")) return false;
        int value = Integer.parseInt(month);
        return value >= 1 && value <= 12;
    }

    static boolean isValidExpireYear(String year) {
        return year.matches("[0-9]{2}");
    }

    static boolean isValidCvv(String cvv) {
        return cvv.matches("[0-9]{3}");
    }

    @Override
    public String toString() {
        return "Card{" + maskedNumber() + ", " + expireMonth + "/" + expireYear + "}";
    }
}
