/*
 * Two integer bounds, minimum 1800 and maximum 43200, each returned by its own value() override.
 */
package app.settings;

public enum PreOrderTimeLimit {
    MIN_PRE_ORDER_TIME {
        @Override
        public int value() {
            return 1800;
        }
    },
    MAX_PRE_ORDER_TIME {
        @Override
        public int value() {
            return 43200;
        }
    };

    public abstract int value();
}
