package ui.items;

import android.content.Context;

/**
 * The feedback screen's presenter: it shows the stored feedbacks and sends a new one.
 */
public interface Initializable {
    void sendFeedback(String text, Context context);

    void showFeedbacks();
}
