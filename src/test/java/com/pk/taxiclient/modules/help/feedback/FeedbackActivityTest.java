/*
 * Robolectric tests that FeedbackActivity sends text of sufficient length to the server and also
 * stores it in TaxiDatabase, and that it refuses empty or short text with a toast. `setUp` starts
 * TestServer and builds a fresh activity for each test. `send` types into the input and clicks the
 * last child of the input's layout. The assertions read both StubServer's recorded requests and
 * the local feedback table.
 */
package com.pk.taxiclient.modules.help.feedback;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.pk.taxiclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import taxi.db.TaxiDatabase;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * A new activity is built for each test in `setUp`; JUnit also makes a new test instance per
     * test method.
     */
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.feedbackInput)).setText(text);
        android.view.ViewGroup form = (android.view.ViewGroup) activity.findViewById(R.id.feedbackInput).getParent();
        // The send button is found by position as the form's last child, so the layout order of
        // that form matters here.
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    @Test
    public void sendsTheTextAndKeepsIt() {
        send("The driver came fast, thanks");
        // Waits for exactly one recorded request, so a double send would leave this wait to time
        // out.
        TestServer.waitFor(() -> StubServer.feedbacks().size() == 1, 10000);
        assertEquals("The driver came fast, thanks", StubServer.feedbacks().get(0).get("data"));
        // The request is tagged with the action "feedback", which is how it is told apart from
        // other requests to the same server.
        assertEquals("feedback", StubServer.feedbacks().get(0).get("action"));
        // The local copy is written separately from the network send, so it gets its own wait
        // before the input is checked.
        TestServer.waitFor(() -> TaxiDatabase.getInstance().getFeedbacks().size() == 1, 10000);
        // After the local copy is stored, the input is expected to be cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.feedbackInput)).getText().toString());
    }

    @Test
    public void emptyOrShortTextOnlyShowsTheLengthMessage() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.feedback_length);
        // Both the empty text and the nine-character "too short" give the same length message.
        send("");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        send("too short");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Neither refused text reaches the server or the local table, so the check happens before
        // either write.
        assertTrue(StubServer.feedbacks().isEmpty());
        assertTrue(TaxiDatabase.getInstance().getFeedbacks().isEmpty());
    }
}
