package app.ads.cap;

public interface FrequencyCap {

    /**
     * getCode returns these fixed numbers rather than ordinal(), so reordering the constants
     * leaves the codes unchanged.
     */
    enum CapStatus {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        CapStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Returns the cap status for the given SDK name.
     *
     * @param sdkName Name of the SDK.
     * @return Status telling whether the SDK cap, the global cap or both apply.
     */
    CapStatus getCapStatus(String sdkName);
}
