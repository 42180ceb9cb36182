/*
 * Exercises the card-entry screen with the Cloudipsp test hooks and TestServer. Each test fills
 * the CardInputLayout through enterCardAndSave, which finds Save by its visible text with a
 * depth-first walk in findButton. Whether a payment goes through depends on the receipt queued
 * with approveNextPaymentForTest. An approved card must finish the screen with RESULT_OK, be
 * stored on the server and become CardManager's active card. An invalid number or a decline keeps
 * the screen open and stores nothing. userData reads the account straight from the server so the
 * tests can check what was saved there.
 */
package com.pk.taxiclient.modules.payment.addcardfondy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cloudipsp.android.CardInputLayout;
import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.Receipt;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.IntentKey;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.orders.CardManager;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AddCardFondyActivityTest {
    private AddCardFondyActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The number is stored in its formatted form, while userData asks the server about the
        // same number written as plain digits.
        App.prefs.setPhoneNumber("+380 (50)123-45-67");
        activity = Robolectric.buildActivity(AddCardFondyActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The invalid-number test queues an approval that is never used, so resetting here keeps
        // it from carrying over into the next test.
        Cloudipsp.resetForTest();
    }

    private void enterCardAndSave(String number) {
        CardInputLayout input = activity.findViewById(R.id.cardInput);
        input.setCardNumber(number);
        input.setExpireMonth("12");
        input.setExpireYear("30");
        input.setCvv("123");
        // A null from findButton, when no button shows the Save text, fails here with
        // NullPointerException.
        findButton(activity.getWindow().getDecorView(), activity.getString(R.string.save)).performClick();
    }

    private static Button findButton(View view, String text) {
        // contentEquals compares the CharSequence label directly, so styled text needs no
        // toString.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            // Children are searched in order and the first match returned, so if two buttons share
            // the label, the one earlier in the tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static String userData() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("taxi.api.url")).openConnection();
        // With output enabled, writing the body turns the default GET into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"action\":\"get_user_data\",\"phone_number\":\"+380501234567\"}".getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void approvedPaymentSendsCardToServerAndReturnsIt() throws Exception {
        Cloudipsp.approveNextPaymentForTest(Receipt.builderForTest().recToken("tok-1").maskedCard("411111XXXXXX1111").build());
        enterCardAndSave("4111 1111 1111 1111");

        TestServer.waitFor(activity::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getStringExtra(IntentKey.CARD.value()).contains("\"recToken\":\"tok-1\""));
        // The server stores the token under rec_token, while the result intent above uses the
        // recToken spelling.
        assertTrue(userData().contains("\"rec_token\":\"tok-1\""));
        assertEquals("tok-1", CardManager.instance.getActiveCard().getRecToken());
    }

    @Test
    public void invalidFieldShowsItsErrorAndNoPaymentStarts() {
        Cloudipsp.approveNextPaymentForTest(Receipt.builderForTest().recToken("tok-2").build());
        // This number differs from the approved one only in its last digit and is expected to be
        // rejected before any payment, so the queued receipt stays unused.
        enterCardAndSave("4111 1111 1111 1112");

        assertEquals("Invalid card number", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void declinedPaymentShowsFailureAndKeepsScreen() throws Exception {
        // No approval is queued here, and the test expects the payment to come back declined.
        enterCardAndSave("4111111111111111");

        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка!\nКод ошибки: declined"));
        assertFalse(activity.isFinishing());
        // A declined payment must leave no card on the server.
        assertFalse(userData().contains("rec_token"));
        // The screen stays open after the failure and still closes on back.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
