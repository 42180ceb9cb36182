/*
 * Tests the saved-card list against TestServer. Cards are seeded on the server with serverCard and
 * appear only after pullToRefresh, which fires the refresh listener and waits for the spinner to
 * stop. The row helper lays the RecyclerView out by hand so that view holders exist to click and
 * inspect. The tests cover keeping a chosen default card across reloads and in TaxiDatabase, and
 * deleting behind a confirmation dialog both on screen and on the server. They also cover adding a
 * card through the toolbar action and AddCardFondyActivity with a queued Cloudipsp approval.
 */
package com.pk.taxiclient.modules.payment.cardlist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cloudipsp.android.CardInputLayout;
import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.Receipt;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.modules.payment.addcardfondy.AddCardFondyActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import taxi.db.TaxiDatabase;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CardsActivityTest {
    /**
     * The stored form is formatted, while requests sent to the server use the same number as plain
     * digits.
     */
    private static final String PHONE = "+380 (50)123-45-67";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App.prefs.setPhoneNumber(PHONE);
    }

    /** Posts one backend action to the stand-in server and returns its JSON answer. */
    private static String post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("taxi.api.url")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static void serverCard(String token, String masked) throws Exception {
        // The token and masked number are pasted into the JSON as they are, so they must not
        // contain quotes or backslashes; card_bin is fixed and matches the 444455 prefix of the
        // masked numbers used here.
        post("{\"action\":\"add_payment_card\",\"phone_number\":\"+380501234567\",\"card\":{\"rec_token\":\""
                + token + "\",\"card_type\":\"VISA\",\"masked_card\":\"" + masked + "\",\"card_bin\":\"444455\"}}");
    }

    private static void pullToRefresh(CardsActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so reflection reads the
        // private mListener field; getDeclaredField throws NoSuchFieldException if that field name
        // changes.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Refreshing is switched on first because calling onRefresh directly does not do it, and
        // the wait below ends only when the activity switches it off after loading.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        TestServer.waitFor(() -> !swipe.isRefreshing(), 10000);
    }

    private static View row(CardsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.cardsList);
        // Without a measure and layout pass with fixed 1000 by 2000 bounds, no holders are bound,
        // and findViewHolderForAdapterPosition would return null, so itemView would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(CardsActivity activity) {
        // This counts adapter items rather than laid-out children, so it needs no layout pass.
        return ((RecyclerView) activity.findViewById(R.id.cardsList)).getAdapter().getItemCount();
    }

    @Test
    public void refreshListsTheServerCardsAndKeepsTheChosenDefault() throws Exception {
        serverCard("tok-1", "444455XXXXXX1111");
        serverCard("tok-2", "444455XXXXXX2222");
        CardsActivity activity = Robolectric.buildActivity(CardsActivity.class).setup().get();
        // Both cards are already on the server, yet the empty text shows: starting the screen
        // alone does not list them.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());

        pullToRefresh(activity);
        assertEquals(2, count(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.emptyText).getVisibility());
        // The card seeded second is expected at position 1, so the list keeps the order the server
        // returns.
        assertTrue(((TextView) row(activity, 1).findViewById(R.id.cardNumberText)).getText().toString().contains("2222"));

        row(activity, 1).performClick();
        // A second refresh checks that the default chosen by the click survives a reload from the
        // server.
        pullToRefresh(activity);
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.defaultIcon).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.defaultIcon).getVisibility());
        // get() throws NoSuchElementException if no stored card is marked selected.
        assertEquals("tok-2", TaxiDatabase.getInstance().getCards().stream()
                .filter(c -> c.isSelected()).findFirst().get().getRecToken());
    }

    @Test
    public void deleteAfterConfirmRemovesTheCardHereAndOnTheServer() throws Exception {
        serverCard("tok-1", "444455XXXXXX1111");
        CardsActivity activity = Robolectric.buildActivity(CardsActivity.class).setup().get();
        pullToRefresh(activity);

        row(activity, 0).findViewById(R.id.deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the cancel button posted before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(activity));

        row(activity, 0).findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the test waits on the adapter count, within the
        // 10000 limit.
        TestServer.waitFor(() -> count(activity) == 0, 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());
        assertTrue(TaxiDatabase.getInstance().getCards().isEmpty());
        assertTrue(post("{\"action\":\"get_user_data\",\"phone_number\":\"+380501234567\"}").contains("\"cards\":[]"));
    }

    @Test
    public void theToolbarsAddOpensTheCardFormAndItsApprovedCardJoinsTheList() throws Exception {
        CardsActivity activity = Robolectric.buildActivity(CardsActivity.class).setup().get();
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add_card_button, 0));
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddCardFondyActivity.class.getName(), opened.getComponent().getClassName());

        AddCardFondyActivity form = Robolectric.buildActivity(AddCardFondyActivity.class, opened).setup().get();
        CardInputLayout input = form.findViewById(R.id.cardInput);
        input.setCardNumber("4111 1111 1111 1111");
        input.setExpireMonth("12");
        input.setExpireYear("30");
        input.setCvv("123");
        Cloudipsp.approveNextPaymentForTest(Receipt.builderForTest().recToken("tok-3").maskedCard("411111XXXXXX3333").build());
        // saveClicked is called directly with the input instead of finding the Save button.
        form.saveClicked(input);
        TestServer.waitFor(form::isFinishing, 10000);
        // The form's own result code and intent are passed back unchanged, so a failed form would
        // show up as a list without the new card.
        shadowOf(activity).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // No refresh happens here, so the returned card must be added to the list from the result
        // alone.
        assertEquals(1, count(activity));
        assertTrue(((TextView) row(activity, 0).findViewById(R.id.cardNumberText)).getText().toString().contains("3333"));
    }
}
