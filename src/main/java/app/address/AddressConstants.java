package app.address;

/**
 * Fixed texts sent with requests.
 */
public final class AddressConstants {
    /** Starts the "who" field of a feedback: the platform the feedback came from. */
    public static final String prefix = "[android]";

    private AddressConstants() {
    }
}
