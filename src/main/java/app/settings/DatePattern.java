/*
 * Named date and time pattern strings in the standard Java date-format letters, each returned by
 * its own value() override.
 */
package app.settings;

public enum DatePattern {
    SECONDS_PATTERN {
        @Override
        public String value() {
            return "ss";
        }
    },
    MINUTES_PATTERN {
        @Override
        public String value() {
            return "mm:ss";
        }
    },
    /**
     * HH is the 24-hour clock, so a time of 9:05 in the evening becomes 21:05.
     */
    TIME_PATTERN {
      @Override
        public String value() {
          return "HH:mm";
      }
    },
    DATE_PATTERN {
        @Override
        public String value() {
            return "yyyy-MM-dd HH:mm";
        }
    },
    NEW_DATE_PATTERN {
        @Override
        public String value() {
            return "d MMM HH:mm";
        }
    },
    ABOUT_DATE_PATTERN {
        @Override
        public String value() {
            return "d MMMM yyyyг.";
        }
    },
    PRE_ORDER_TIME_PATTERN {
        @Override
        public String value() {
            // Same string as NEW_DATE_PATTERN, but kept as its own entry so either can change
            // alone.
            return "d MMM HH:mm";
        }
    };

    public abstract String value();
}
