/*
 * Fixed integer limits, each returned by its own value() override; the RU-suffixed entries carry
 * separate values, so ADD_COST_VALUE gives 5 and ADD_COST_VALUE_RU gives 10.
 */
package app.settings;

public enum CostValueLimit {
    ADD_COST_VALUE {
        @Override
        public int value() {
            return 5;
        }
    },
    ADD_COST_VALUE_RU {
        @Override
        public int value() {
            return 10;
        }
    },
    MAX_ADD_COST_VALUE {
      @Override
      public int value() {
          return 95;
      }
    },
    MAX_ADD_COST_VALUE_RU {
        @Override
        public int value() {
            return 1000;
        }
    };

    public abstract int value();
}
