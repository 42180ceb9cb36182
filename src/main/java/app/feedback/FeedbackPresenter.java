/*
 * Drives the feedback screen through ItemsView and ItemsRepository. showFeedbacks gives the
 * repository the stored device id, then lists the saved feedbacks. sendFeedback first checks the
 * text length, then builds and sends a request. Its asynchronous result either reloads the list
 * with a thanks message or shows an error.
 */
package app.feedback;

import android.content.Context;

import com.pk.taxiclient.App;
import com.pk.taxiclient.R;

import app.api.ActionRequest;
import ui.items.Initializable;
import ui.items.ItemsRepository;
import ui.items.ItemsView;

/**
 * Feedback screen: release() starts it with the stored feedbacks, initialize(text, context) sends
 * a typed text of at least 10 characters.
 */
public final class FeedbackPresenter implements Initializable {

    private final ItemsView view;

    private final ItemsRepository repository;

    public FeedbackPresenter(ItemsView view, ItemsRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void showFeedbacks() {
        // This must run before any request is built, since FeedbackRepository writes the session
        // id into the sender.
        repository.setSessionId(App.Companion.getPrefs().getDeviceId());
        view.showItems(repository.getItems());
    }

    @Override
    public void sendFeedback(String text, Context context) {
        // A nine-character text stops here with a message and nothing is sent.
        if (text.length() < 10) {
            view.showMessage(context.getString(R.string.feedback_length));
            return;
        }
        ActionRequest request = repository.createRequest(text);
        repository.sendRequest(request, result -> {
            // Any other status leaves the screen unchanged.
            switch (result.getStatus()) {
                case SUCCESS:
                    // With FeedbackRepository, the new feedback is stored before this callback
                    // runs, so the re-read list already includes it.
                    view.refresh();
                    view.showItems(repository.getItems());
                    view.showMessage("Дякуємо за відгук!");
                    break;
                case ERROR:
                    view.showMessage(context.getString(R.string.feedback_error));
                    break;
            }
            // Unit.INSTANCE is the return value the Kotlin Function1 callback expects.
            return kotlin.Unit.INSTANCE;
        });
    }
}
