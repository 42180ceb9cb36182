/*
 * Robolectric tests that walk from the About screen to the idea screen and check how an idea is
 * sent or refused. Each test starts TestServer, then `openIdea` builds AboutActivity, follows its
 * idea link and builds IdeaActivity from the intent that click started. `send` fills the feedback
 * field and presses the form's send button. Afterwards the tests read what StubServer recorded,
 * what toast was shown and which dialog is showing.
 */
package com.pk.taxiclient.modules.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pk.taxiclient.R;
import com.pk.taxiclient.modules.help.feedback.IdeaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Before
    public void setUp() {
        // Runs before every test, since both tests reach the server through the idea screen and
        // then read back what StubServer recorded.
        TestServer.start();
    }

    /** About shows the version; its link opens the idea screen. */
    private IdeaActivity openIdea() {
        // `setup()` takes the activity through create, start and resume, so its views exist and
        // can be clicked.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.versionText)).getText().toString().contains("1.0"));
        about.findViewById(R.id.ideaLink).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(IdeaActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IdeaActivity.class, next).setup().get();
    }

    private static void send(IdeaActivity idea, String text) {
        ((EditText) idea.findViewById(R.id.feedbackInput)).setText(text);
        // The send button is not looked up by id. It is taken as the last child of the layout
        // holding the input, so adding a view after it in that layout would make the click hit
        // something else.
        android.view.ViewGroup form = (android.view.ViewGroup) idea.findViewById(R.id.feedbackInput).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    @Test
    public void ideaIsSentAndTheGotItDialogShows() {
        IdeaActivity idea = openIdea();
        send(idea, "Please add a dark theme");
        // Sending goes through the server asynchronously. The test polls for up to 10000 ms until
        // any dialog exists before casting it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(idea.getString(R.string.idea_dialog_title),
                ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        // Index 0 relies on this idea being the only feedback StubServer recorded during the test.
        assertEquals("Please add a dark theme", StubServer.feedbacks().get(0).get("data"));
        assertTrue(((String) StubServer.feedbacks().get(0).get("who")).startsWith("[android]["));
        // The dialog's own button must dismiss it; the next line checks it is no longer showing.
        dialog.findViewById(R.id.dialogButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shortIdeaShowsFeedbackLength() {
        IdeaActivity idea = openIdea();
        // A nine-character text is refused, while the 23-character text in the other test is sent.
        send(idea, "123456789");
        // The toast is checked right after the click, with no wait, so the length check runs on
        // the click itself. The next two lines show that no dialog follows and no request reaches
        // the server.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_length),
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(StubServer.feedbacks().isEmpty());
    }
}
