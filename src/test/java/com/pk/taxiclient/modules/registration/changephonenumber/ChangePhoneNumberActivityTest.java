/*
 * Tests changing the account's phone number with SMS-code confirmation. The screen shows the
 * stored number, and Save stays off until a different, non-empty number is typed. Save leads
 * through TestServer to EnterCodeActivity, started for result with the new number. A wrong code
 * leaves prefs and the code screen unchanged. The code from StubServer.codeFor closes the code
 * screen with RESULT_OK; once that result reaches the change screen, prefs, the field and a
 * PHONE_NUMBER_CHANGED event all show the new number. The test object subscribes itself to
 * EventBus so it can record the event types posted.
 */
package com.pk.taxiclient.modules.registration.changephonenumber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.RequestCode;
import com.pk.taxiclient.modules.registration.entercode.EnterCodeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.events.Event;
import app.events.EventType;
import stubserver.StubServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumberActivityTest {
    private static final String OLD = "+380 (50)123-45-67";
    private static final String NEW = "+380 (67)765-43-21";
    /**
     * Filled by onEvent; JUnit makes a fresh test instance per test, so this list starts empty
     * each time.
     */
    private final List<EventType> events = new ArrayList<>();
    private ChangePhoneNumberActivity activity;

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getType());
    }

    @Before
    public void setUp() {
        TestServer.start();
        // Registering before the activity is built catches events posted while it starts; tearDown
        // unregisters so that no finished test instance keeps receiving events.
        EventBus.getDefault().register(this);
        App.prefs.setPhoneNumber(OLD);
        activity = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private EditText phoneField() {
        return activity.findViewById(R.id.enterPhoneNumberEditText);
    }

    private void typePhone(String text) {
        phoneField().requestFocus();
        // The activity's current focus is also set explicitly, so code that reads getCurrentFocus
        // sees the field being typed into.
        shadowOf(activity).setCurrentFocus(phoneField());
        phoneField().setText(text);
    }

    /** Types the three code digits; the last one submits. */
    private static void typeCode(EnterCodeActivity screen, String code) {
        // The code must have at least three characters, or substring throws
        // StringIndexOutOfBoundsException.
        int[] ids = {R.id.editTextEnterCode1, R.id.editTextEnterCode2, R.id.editTextEnterCode3};
        for (int i = 0; i < 3; i++) {
            EditText field = screen.findViewById(ids[i]);
            shadowOf(screen).setCurrentFocus(field);
            field.setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void newNumberIsConfirmedBySmsCodeAndShown() {
        assertEquals(OLD, phoneField().getText().toString());
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());

        typePhone(NEW);
        assertTrue(activity.findViewById(R.id.saveButton).isEnabled());
        activity.findViewById(R.id.saveButton).performClick();
        // The code screen opens only after a server round trip; peek waits without taking the
        // intent, which get takes next.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        Intent codeIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NEW, codeIntent.getStringExtra("phone_number"));
        assertTrue(codeIntent.getBooleanExtra("is_from_change_phone_number", false));

        EnterCodeActivity codeScreen = Robolectric.buildActivity(EnterCodeActivity.class, codeIntent).setup().get();
        String code = StubServer.codeFor(NEW);
        // This picks a code that cannot match: if the real code is 111 it types 222, and any other
        // real code gets 111.
        typeCode(codeScreen, code.equals("111") ? "222" : "111");
        // A toast marks the rejected code; the number in prefs must stay the old one.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertFalse(codeScreen.isFinishing());
        assertEquals(OLD, App.prefs.getPhoneNumber());

        typeCode(codeScreen, code);
        TestServer.waitFor(codeScreen::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        // The code screen's result is handed to the change screen by hand, and the new number
        // shows up only after this step.
        shadowOf(activity).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(codeScreen).getResultIntent());
        assertEquals(NEW, App.prefs.getPhoneNumber());
        assertEquals(NEW, phoneField().getText().toString());
        assertTrue(events.contains(EventType.PHONE_NUMBER_CHANGED));
    }

    @Test
    public void emptyOrUnchangedNumberCannotBeSent() {
        typePhone("");
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());
        // Typing back the number already stored counts as unchanged and keeps Save off.
        typePhone(OLD);
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());
        assertEquals("Мобільний телефон",
                ((TextView) activity.findViewById(R.id.changePhoneNumberTextView)).getText().toString());
    }
}
