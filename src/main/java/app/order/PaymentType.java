/*
 * Payment methods, each with a string value(). Order.applyOrder compares a server pay method
 * against CARD's value and maps anything else to CASH.
 */
package app.order;

public enum PaymentType {
    CASH {
        @Override
        public String value() {
            return "cash";
        }
    },
    TO_DRIVER_CARD {
        @Override
        public String value() {
            return "card2card";
        }
    },
    CARD {
        @Override
        public String value() {
            return "card";
        }
    };

    public abstract String value();
}
