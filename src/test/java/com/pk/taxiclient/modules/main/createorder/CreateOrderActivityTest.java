/*
 * Robolectric tests of the order form that CreateOrderActivity shows for a route, from tariff
 * choice to the order request the server receives. `setUp` stores the phone, town and current
 * service in App.prefs and inserts three service rows, each with a card flag and paid options as
 * JSON. `open` passes a two-stop Order as JSON under ORDER_INFO and waits for the first price.
 * `createOrder` presses the create button, checks the result intent, then posts a status request
 * to the URL in the system property `taxi.api.url`. The tests search the body it returns for the
 * fields the order carried. `clockAt` changes the default time zone for the pre-order checks, and
 * `tearDown` puts back the zone saved when the instance was made.
 */
package com.pk.taxiclient.modules.main.createorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.IntentKey;
import com.pk.taxiclient.libs.RequestCode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import api.orders.CardManager;
import app.order.Order;
import app.order.PaymentType;
import app.order.SavedCard;
import models.Address2;
import taxi.db.TaxiDatabase;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {
    /**
     * Captured when JUnit creates the test instance, which happens before any test calls
     * `clockAt`, so `tearDown` always restores the zone the run started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private CreateOrderActivity activity;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Puts the device in the time zone whose clock now reads about hour:minute. */
    private static void clockAt(int hour, int minute) {
        // `currentTimeMillis()/60000 % 1440` is the current UTC minute of the day, and `floorMod`
        // yields the offset that brings it to the target in the range 0..1439. Example: target
        // 23:50 is minute 1430 and UTC 10:00 is minute 600, so the offset is 830.
        long offset = Math.floorMod(hour * 60 + minute - System.currentTimeMillis() / 60000 % 1440, 1440);
        // Offsets past 12 hours are taken the other way round the clock. For example 830 becomes
        // -610, which is GMT-10:10, and 10:00 UTC then reads 23:50 on the previous day.
        if (offset > 720) offset -= 1440;
        // Builds a custom "GMT±hh:mm" zone ID, which `TimeZone.getTimeZone` accepts. The clock
        // only reads "about" the target because minutes keep passing after the offset is computed.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App.prefs.setPhoneNumber("+380501234567");
        App.prefs.setTown("Київ");
        // Sets the current service before the screen opens; later tests check that a tariff choice
        // writes back to this same pref.
        App.prefs.setTaxiShortName("optima_kyiv");
        ArrayList<ContentValues> rows = new ArrayList<>();
        // Rows 101 and 102 take card payment (flag 1) and row 103 does not (flag 0). The
        // baby-chair option costs 30 for стандарт and 40 for комфорт, which is where the +40
        // checked later comes from.
        rows.add(service(101, "optima_kyiv", "стандарт", 30, 1, "[{\"name\":\"Дитяче крісло\",\"filter\":\"baby_chair\",\"cost\":30}]"));
        rows.add(service(102, "optima_comfort_kyiv", "комфорт", 20, 1, "[{\"name\":\"Дитяче крісло\",\"filter\":\"baby_chair\",\"cost\":40}]"));
        rows.add(service(103, "ekonom_kyiv", "економ", 10, 0, "[]"));
        TaxiDatabase.getInstance().insertAll("services", rows);
    }

    /**
     * Puts the same value in "name" and "short_name". `options` must be a JSON array, which is
     * wrapped as `{"pay_options":options}` in the extended_options column.
     */
    private static ContentValues service(int id, String shortName, String className, int sort, int card, String options) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", shortName);
        v.put("short_name", shortName);
        v.put("Taxi_ClassName", className);
        v.put("Taxi_SortIndex", sort);
        v.put("city", "Київ");
        v.put("city_upper", "КИЇВ");
        v.put("Taxi_CitySys", "kyiv");
        v.put("payment_card", card);
        v.put("extended_options", "{\"pay_options\":" + options + "}");
        return v;
    }

    /** Opens the screen with the route main passes (ORDER_INFO) and waits for the server's estimate. */
    private void open() {
        // Builds the route the way the main screen hands it over: an Order whose stops are
        // serialized with Gson.
        Order order = new Order();
        order.getStops().add(stop("вулиця Хрещатик", "22", 50.4474, 30.5225));
        order.getStops().add(stop("проспект Перемоги", "37", 50.4500, 30.4468));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class)
                .putExtra(IntentKey.ORDER_INFO.value(), new Gson().toJson(order));
        activity = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        waitForCost();
    }

    private static Address2 stop(String street, String house, double lat, double lng) {
        Address2 a = new Address2();
        a.setStreet(street);
        a.setHouse(house);
        a.setLat(lat);
        a.setLng(lng);
        return a;
    }

    /**
     * Polls until the cost is visible, non-empty and not "0", then parses it. The text must
     * therefore be a bare integer; any unit or sign in costText would make `parseInt` throw.
     */
    private int waitForCost() {
        TextView cost = activity.findViewById(R.id.costText);
        TestServer.waitFor(() -> cost.getVisibility() == View.VISIBLE && cost.getText().length() > 0
                && !cost.getText().toString().equals("0"), 10000);
        return Integer.parseInt(cost.getText().toString());
    }

    private View row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Robolectric does no real layout pass on its own, so the list is measured and laid out at
        // 2000x2000. Without this, `findViewHolderForAdapterPosition` returns null and the next
        // line throws.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals `text`. It returns null when
     * none matches, so `createOrder` would then fail with a NullPointerException.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String createOrder() throws Exception {
        byText(activity.getWindow().getDecorView(), activity.getString(R.string.create_order)).performClick();
        // Creating the order finishes the screen once the server has answered; the result is
        // checked only after that.
        TestServer.waitFor(activity::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra(IntentKey.ORDER_INFO.value()).contains("\"ordered\":true"));
        // Asks the server for this phone's order status with a raw POST. The phone matches the one
        // stored in `setUp`.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("taxi.api.url")).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"action\":\"status\",\"phone\":\"+380501234567\"}".getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the Scanner return the whole response as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void createsOrderWithChosenTariffPaymentAndOptions() throws Exception {
        open();
        assertEquals("стандарт", ((TextView) row(R.id.tariffsList, 0).findViewById(R.id.tariff_name)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.tariffsList)).getAdapter().getItemCount());
        // Reading the cost again gives the стандарт price that the next wait compares against.
        int standard = waitForCost();

        row(R.id.tariffsList, 1).performClick();
        // Row 1 is комфорт, and the price must change before anything else is checked.
        TestServer.waitFor(() -> waitForCost() != standard, 10000);
        assertEquals("optima_comfort_kyiv", App.prefs.getTaxiShortName());
        // Picks the second payment row; the final assertions expect it to send paymethod
        // "card2card".
        row(R.id.cardsList, 1).performClick();
        ((ViewGroup) activity.findViewById(R.id.optionsHeaderContainer)).getChildAt(0).findViewById(R.id.extra_options_item).performClick();
        int comfort = waitForCost();
        row(R.id.optionsList, 0).findViewById(R.id.optionSwitch).performClick();
        // Turning on the baby chair for комфорт must add exactly 40. Example: a 120 fare must
        // become 160.
        TestServer.waitFor(() -> waitForCost() == comfort + 40, 10000);
        ((ViewGroup) activity.findViewById(R.id.commentHeaderContainer)).getChildAt(0).findViewById(R.id.extra_options_item).performClick();
        ((EditText) activity.findViewById(R.id.commentEditTxt)).setText("Біля аптеки");
        click(R.id.plusCostButton);
        // The total is read after one plus step, so the FCOST check below includes that added
        // amount.
        int total = waitForCost();

        String status = createOrder();
        assertTrue(status, status.contains("\"FOT\":\"optima_comfort_kyiv\""));
        assertTrue(status, status.contains("\"paymethod\":\"card2card\""));
        // The comment reaches the server as FAD_NOTE with a ";" appended to the typed text.
        assertTrue(status, status.contains("\"FAD_NOTE\":\"Біля аптеки;\""));
        // The trailing comma makes the match cover the whole number, so 165 cannot match inside
        // 1650.
        assertTrue(status, status.contains("\"FCOST\":" + total + ","));
    }

    @Test
    public void addedCostMovesInStepsOfFiveUpToTheLimitAndNotBelowTheFare() {
        open();
        int fare = waitForCost();
        // Thirty clicks would add 150 in steps of five if nothing stopped them.
        for (int i = 0; i < 30; i++) click(R.id.plusCostButton);
        int raised = waitForCost();
        int bonus = raised - fare;
        // The added amount stops just under 100, and the total stays a multiple of five. Example:
        // a fare of 87 raised to 185 adds 98 and passes.
        assertTrue(bonus >= 95 && bonus < 100 && raised % 5 == 0);
        assertEquals("+" + bonus, ((TextView) activity.findViewById(R.id.costInfoText)).getText().toString());
        // Thirty minus clicks bring the cost back to the bare fare exactly, and it goes no lower;
        // the label shows "+0".
        for (int i = 0; i < 30; i++) click(R.id.minusCostButton);
        assertEquals(fare, waitForCost());
        assertEquals("+0", ((TextView) activity.findViewById(R.id.costInfoText)).getText().toString());
    }

    /**
     * Sets the picker to now plus `minutesAhead`, using the default zone `clockAt` set. Only hour
     * and minute are given, so the date is left to the screen to infer.
     */
    private void pickPreOrderTime(int minutesAhead) {
        ((ViewGroup) activity.findViewById(R.id.preOrderContainer)).getChildAt(0).findViewById(R.id.extra_options_item).performClick();
        // The picker lives in a dialog, so the sheet is reached through the latest dialog's root
        // view rather than the activity.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker).getRootView();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesAhead);
        TimePicker picker = sheet.findViewById(R.id.timePicker);
        picker.setHour(at.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(at.get(Calendar.MINUTE));
        sheet.findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void preOrderNeedsThirtyMinutesToTwelveHoursAheadAndIsPricedAndSent() throws Exception {
        open();
        int now = waitForCost();
        // Just before midnight, a time just after it is still too soon.
        clockAt(23, 50);
        // 23:50 plus 15 minutes reads 00:05 on the picker.
        pickPreOrderTime(15);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A refused time shows this minimum-30-minutes message and leaves the pre-order time
        // hidden.
        assertTrue(message.getText().toString().startsWith("Попереднє замовлення можна створити мінімум за 30 хв"));
        assertEquals(View.GONE, activity.findViewById(R.id.preOrderTimeText).getVisibility());
        clockAt(12, 0);
        // At 12:00, ten minutes ahead is refused too, well away from midnight.
        pickPreOrderTime(10);
        message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Попереднє замовлення можна створити мінімум за 30 хв"));
        assertEquals(View.GONE, activity.findViewById(R.id.preOrderTimeText).getVisibility());

        // Two hours ahead is accepted: the time shows, and the next line expects the price to rise
        // by 20.
        pickPreOrderTime(120);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preOrderTimeText).getVisibility());
        TestServer.waitFor(() -> waitForCost() == now + 20, 10000);
        // The expected FPDATE is in epoch seconds, two hours from now.
        long expected = System.currentTimeMillis() / 1000 + 7200;
        String status = createOrder();
        // `(?s)` lets `.` span line breaks in the body. If FPDATE is absent, `replaceAll` leaves
        // the body unchanged and `parseLong` throws.
        long fpdate = Long.parseLong(status.replaceAll("(?s).*\"FPDATE\":\"(\\d+)\".*", "$1"));
        // A 120-second tolerance absorbs the picker's whole-minute resolution and the time spent
        // creating the order.
        assertTrue(Math.abs(fpdate - expected) < 120);
    }

    @Test
    public void storedCardPaymentIsKeptWhileACardIsSaved() throws Exception {
        // ekonom_kyiv takes no card payment (flag 0), yet card payment and a saved card are stored
        // before the screen opens.
        App.prefs.setTaxiShortName("ekonom_kyiv");
        App.prefs.setPaymentType(PaymentType.CARD.value());
        CardManager.instance.saveCard(new SavedCard("tok-9", "VISA", "411111XXXXXX1111", "411111", 1));
        open();
        // The card choice list is hidden, yet the order still goes out with paymethod "card" and
        // the stored payment type stays "card".
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cardsList).getVisibility());
        assertTrue(createOrder().contains("\"paymethod\":\"card\""));
        assertEquals("card", App.prefs.getPaymentType());
    }

    @Test
    public void cardReturnedByTheAddCardScreenPaysTheOrder() throws Exception {
        open();
        String card = new Gson().toJson(new SavedCard("tok-5", "VISA", "411111XXXXXX1111", "411111", 1));
        // Feeds the screen the result the add-card screen returns: RequestCode.CARD, RESULT_OK and
        // the card as JSON under IntentKey.CARD.
        activity.onActivityResult(RequestCode.CARD.value(), Activity.RESULT_OK, new Intent().putExtra(IntentKey.CARD.value(), card));
        assertEquals("card", App.prefs.getPaymentType());
        assertTrue(createOrder().contains("\"paymethod\":\"card\""));
    }
}
