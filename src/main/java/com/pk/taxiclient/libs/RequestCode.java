/*
 * Fixed integer codes, one per constant, each returned by that constant's override of value().
 */
package com.pk.taxiclient.libs;

public enum RequestCode {

    ADDRESS {
        @Override
        public int value() {
            return 1000;
        }
    },
    MY_ADDRESS {
        @Override
        public int value() {
            return 1001;
        }
    },
    ADDRESSES_FROM_HISTORY {
        @Override
        public int value() {
            return 2000;
        }
    },
    CHANGE_PHONE_NUMBER {
        @Override
        public int value() {
            return 3000;
        }
    },
    /**
     * Codes do not follow declaration order: this returns 6000 while the later ORDER_INFO returns
     * 4000, so ordinal() cannot stand in for value().
     */
    ADDRESSES_FROM_ENTER_ADDRESS {
        @Override
        public int value() {
            return 6000;
        }
    },
    ORDER_INFO {
        @Override
        public int value() {
            return 4000;
        }
    },
    CARD {
        @Override
        public int value() {
            return 5000;
        }
    };

    public abstract int value();
}
