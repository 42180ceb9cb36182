package app.address;

/**
 * One stored feedback: who sent it, the message and its date.
 */
public final class FeedbackItem {
    private final String user;
    private final String message;
    private final int date;

    public FeedbackItem(String user, String message, int date) {
        this.user = user;
        this.message = message;
        this.date = date;
    }
}
