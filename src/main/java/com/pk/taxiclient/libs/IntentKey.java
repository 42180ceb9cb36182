/*
 * Fixed string keys, one per constant. Each key comes from that constant's own override of
 * value(), so callers pass the constant and read the text through value().
 */
package com.pk.taxiclient.libs;

public enum IntentKey {
    ADDRESS {
        @Override
        public String value() {
            return "address_result";
        }
    },
    MY_ADDRESS {
        @Override
        public String value() {
            return "my_address_result";
        }
    },
    ADDRESSES_FROM_HISTORY {
        @Override
        public String value() {
            return "addresses_from_history_result";
        }
    },
    CHANGE_PHONE_NUMBER {
        @Override
        public String value() {
            return "change_phone_number_result";
        }
    },
    ORDER_INFO {
        @Override
        public String value() {
            return "order_info_result";
        }
    },
    ON_ORDER {
        @Override
        public String value() {
            return "on_order_result";
        }
    },
    /**
     * Unlike the other constants, its string has no "_result" suffix, so code matching on that
     * suffix would not find this key.
     */
    ADDRESSES_FROM_ENTER_ADDRESS {
        @Override
        public String value() {
            return "address_from_enter_address";
        }
    },
    CARD {
        @Override
        public String value() {
            return "card_result";
        }
    };

    /**
     * Every constant must supply a body that overrides this, so a new constant added without one
     * fails to compile.
     */
    public abstract String value();
}
