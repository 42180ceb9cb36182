/*
 * End-to-end Robolectric tests of MainActivity against TestServer. `setUp` signs in through
 * TaxiRepository, selects Київ, grants fine location, builds the screen, starts LocationService
 * and feeds one GPS fix. It then waits for that fix's address to show. The helpers work through
 * the real screens: stops come back as results from the address screen, and orders go through
 * CreateOrderActivity, whose result is handed back to the main screen. Raw status posts read the
 * server's side of the order. The tests shape trip phases through StubServer's static timing
 * fields, and `tearDown` destroys the screen, drains the server and resets those fields and
 * ApiClient's base URL.
 */
package com.pk.taxiclient.modules.main.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.IntentKey;
import com.pk.taxiclient.libs.services.LocationService;
import com.pk.taxiclient.modules.feature.history.HistoryActivity;
import com.pk.taxiclient.modules.feature.myaddresses.MyAddressesActivity;
import com.pk.taxiclient.modules.help.AboutActivity;
import com.pk.taxiclient.modules.help.feedback.FeedbackActivity;
import com.pk.taxiclient.modules.main.createorder.CreateOrderActivity;
import com.pk.taxiclient.modules.main.enteraddress.EnterAddressActivity;
import com.pk.taxiclient.modules.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.orders.TaxiRepository;
import app.address2.TripDetails;
import app.city.CityModel;
import app.client.ApiClient;
import models.Address2;
import stubserver.StubServer;
import testing.TestServer;

/**
 * The main screen as MainActivity joins BookingPresenter and OrderController: pickup from the
 * first GPS fix, route and fare per service, side menu; then an order followed to its rating, and
 * a cancelled one.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept as a controller so `tearDown` and the language test can run the lifecycle; `main` is
     * replaced whenever the language test relaunches the screen.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        // Stored in formatted form, while the status posts below use +380501234567; the tests
        // expect both to reach the same order on the server.
        App.prefs.setPhoneNumber("+380 (50)123-45-67");
        AtomicBoolean signedIn = new AtomicBoolean();
        // `authorize` takes a Kotlin callback, so the lambda returns `Unit.INSTANCE`. The test
        // waits up to 5000 ms until sign-in reports success.
        TaxiRepository.INSTANCE.authorize((ok, order) -> { signedIn.set(ok); return kotlin.Unit.INSTANCE; });
        TestServer.waitFor(signedIn::get, 5000);
        new CityModel(true).selectCity("Київ");
        // Fine location is granted before the screen is built, so the screen can start location
        // updates when it comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // The location service the screen starts, and the device's first fix.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.447);
        fix.setLongitude(30.522);
        fix.setTime(System.currentTimeMillis());
        // The fix near 50.447, 30.522 is expected to show as вулиця Хрещатик, 22 on the next line;
        // tests that press locationFab wait for the same text.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitShown("вулиця Хрещатик, 22");
    }

    @After
    public void tearDown() {
        // The presenter leaves the event bus with the screen, so no test's screen hears the next one's events.
        screen.pause().stop().destroy();
        TestServer.drain();
        // These durations are static and tests change them, so each is set back to 10 000 ms to
        // keep one test's timing out of the next.
        StubServer.searchMillis = StubServer.approachMillis = StubServer.rideMillis = 10_000;
        // Clears the base URL that the poll-failure test points at an unreachable port.
        ApiClient.setBaseUrl(null);
    }

    /**
     * Posts raw JSON to the same base URL the app uses and returns the body. Any I/O failure is
     * rethrown as an AssertionError, so the test fails instead of carrying on.
     */
    private static String post(String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.getBaseUrl()).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The id of this phone's order on the server, or "" without one. */
    private static String serverOrderId() {
        // Takes the first "FID" number in the status body, and returns "" when the body has none.
        Matcher id = Pattern.compile("\"FID\":(\\d+)").matcher(post("{\"action\":\"status\",\"phone\":\"+380501234567\"}"));
        return id.find() ? id.group(1) : "";
    }

    /**
     * Joins the text of each visible TextView, depth-first, with a newline after each. A view that
     * is not VISIBLE hides its whole subtree, since the method returns before reaching its
     * children.
     */
    private static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private void waitShown(String text) {
        TestServer.waitFor(() -> {
            // Each attempt moves the main looper 500 ms so that delayed UI work runs between
            // checks. The whole wait allows 20000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shown(main.getWindow().getDecorView()).contains(text);
        }, 20000, () -> shown(main.getWindow().getDecorView()));
    }

    private String price() {
        return ((TextView) main.findViewById(R.id.priceText)).getText().toString();
    }

    private void addStop(double lat, double lng, String street, String house) {
        addStop(main.findViewById(R.id.addAddressButton), lat, lng, street, house);
    }

    /** The user taps an address slot or Додати адресу: the address screen opens for a result and gives back this address. */
    private void addStop(View tapped, double lat, double lng, String street, String house) {
        tapped.performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EnterAddressActivity.class.getName(), opened.getComponent().getClassName());
        Address2 stop = new Address2();
        // The address screen's "address_tag" is sent back as the index, so the address fills the
        // slot that was tapped; -1 means the extra was missing.
        stop.setIndex(opened.getIntExtra("address_tag", -1));
        stop.setLat(lat);
        stop.setLng(lng);
        stop.setStreet(street);
        stop.setHouse(house);
        stop.setAddress(street + ", " + house);
        stop.setName(street + ", " + house);
        // Delivers the address as if the address screen had returned RESULT_OK for the intent the
        // main screen started.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK,
                new Intent().putExtra(IntentKey.ADDRESS.value(), new Gson().toJson(stop)));
    }

    private void selectService(String title) {
        Spinner spinner = main.findViewById(R.id.spinnerView);
        for (int i = 0; i < spinner.getCount(); i++) {
            // There is no break, so the last matching class name wins, and an unknown title
            // selects nothing.
            if (((TripDetails) spinner.getItemAtPosition(i)).getClassName().equals(title)) spinner.setSelection(i);
        }
    }

    @Test
    public void routeFromTheFixToAStopShowsItsKmAndEachServicesFareAndTheSideMenuOpensItsScreens() {
        selectService("стандарт");
        addStop(50.4408, 30.489, "Вокзальна площа", "1");
        // "км" appears once the route's distance is shown.
        waitShown("км");
        waitShown("Вокзальна площа, 1");
        // A price of "0" means the fare is not yet known, so the test waits past it.
        TestServer.waitFor(() -> !price().equals("0"), 10000, () -> shown(main.getWindow().getDecorView()));
        String standard = price();
        selectService("комфорт");
        TestServer.waitFor(() -> !price().equals("0") && !price().equals(standard), 10000);
        // Switching the spinner to комфорт must reprice the route to a higher fare than стандарт.
        assertTrue(Integer.parseInt(price()) > Integer.parseInt(standard));

        ListView menu = main.findViewById(R.id.sideMenuList);
        // Without card payment (no card, and the first service, економ, takes none) the menu has no cards entry.
        List<Class<?>> screens = Arrays.asList(HistoryActivity.class, MyAddressesActivity.class, FeedbackActivity.class, AboutActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // Items 0 to 3 open these four screens in order. `getChildAt` needs the menu's rows to
            // be laid out.
            menu.performItemClick(menu.getChildAt(i), i, i);
            assertEquals(screens.get(i).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Item 4 opens a dialog instead of a screen.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // комфорт takes card payment (payment_card), so the menu built anew shows the cards entry.
        main.presenter.showMenu();
        assertEquals(R.string.str_nav_cards, ((app.address.SideMenuItem) menu.getAdapter().getItem(1)).getTitleRes());
    }

    @Test
    public void aRouteHoldsFiveAddresses() {
        // The GPS pickup plus these four stops fills five slots; the stops' latitudes step from
        // 50.441 to 50.444.
        for (int i = 1; i <= 4; i++) addStop(50.44 + i / 1000.0, 30.5, "вулиця Хрещатик", String.valueOf(i));
        assertEquals(View.GONE, main.findViewById(R.id.addAddressButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.editAddressButton).getVisibility());
        // At five addresses both buttons are gone, and the presenter also refuses a sixth.
        assertFalse(main.presenter.canAddAddress(new com.google.android.gms.maps.model.LatLng(50.45, 30.52)));
    }

    private void order() {
        addStop(50.4408, 30.489, "Вокзальна площа", "1");
        submit();
    }

    /** The user waits for the route's fare, as each change asks for it anew. */
    private void priced() {
        // The progress bar must be hidden as well, so that a fare still being recalculated is not
        // read as the new one.
        TestServer.waitFor(() -> !price().equals("0") && main.findViewById(R.id.priceProgressBar).getVisibility() != View.VISIBLE, 10000);
    }

    /** The user orders the priced route: the create-order screen opens with it and its order comes back. */
    private void submit() {
        priced();
        assertTrue(main.findViewById(R.id.newOrderButton).isShown());
        main.findViewById(R.id.newOrderButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        // Builds the create-order screen from the very intent the main screen started, so it gets
        // the route the main screen passed.
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class, opened).setup().get();
        // Calls `createOrder` directly with a null argument instead of clicking the button.
        create.createOrder(null);
        TestServer.waitFor(create::isFinishing, 10000);
        // Hands the create screen's result code and intent back to the main screen, as the system
        // would.
        shadowOf(main).receiveResult(opened, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    /**
     * The stand-in server's trip runs on the real clock while the screen polls on the test's clock: the approach and the
     * ride last until the test ends them, once the screen has shown them.
     */
    private static void holdTrip() {
        StubServer.searchMillis = 1000;
        StubServer.approachMillis = StubServer.rideMillis = 600_000;
    }

    /** The held trip as the screen shows it: the car on its way, then on place; each phase ends once shown. */
    private void endTrip() {
        waitShown(main.getString(R.string.new_driver_on_way_message));
        // Approach is ended only after the on-way message shows, and the ride only after the
        // on-place message, so the screen sees every phase.
        StubServer.approachMillis = 0;
        waitShown(main.getString(R.string.new_driver_on_place_message));
        StubServer.rideMillis = 0;
    }

    @Test
    public void anOrderIsFollowedFromSearchToTheDriverAndIsRatedWhenDone() {
        holdTrip();
        order();
        // The colour label followed by " - " shows once a car is assigned to the order.
        waitShown(main.getString(R.string.color) + " - ");
        endTrip();
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 30000);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> !StubServer.votes().isEmpty(), 10000);
        Map<String, Object> vote = StubServer.votes().get(0);
        assertEquals(5.0, ((Number) vote.get("rating")).doubleValue(), 0.001);
        assertNotNull(vote.get("order_id"));
    }

    @Test
    public void anOrderNoCarTakesIsCreatedAgainAfterTheCountdown() {
        StubServer.searchMillis = 1000;
        // Approach and ride last 120 s, so the two other orders keep both drivers busy while this
        // test runs.
        StubServer.approachMillis = StubServer.rideMillis = 120_000;
        // Other users' orders hold both of the city's drivers.
        for (String other : new String[] {"+380670000001", "+380670000002"}) {
            post("{\"action\":\"create_order\",\"phone\":\"" + other + "\",\"service\":\"optima_kyiv\","
                    + "\"fad_route\":[{\"addr\":\"Вокзальна площа\",\"house\":\"1\",\"lat\":50.4408,\"lng\":30.489}]}");
        }
        order();
        String first = serverOrderId();
        assertNotEquals("", first);
        // Each step advances the screen's clock by one second. The wait passes once the server
        // holds a different order id for this phone, which shows the screen created the order
        // again.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String now = serverOrderId();
            return !now.isEmpty() && !now.equals(first);
        }, 60000);
    }

    @Test
    public void twelveFailedPollsInARowShowTheConnectionDialog() {
        order();
        // Nothing listens on port 1 of localhost, so every poll from here on fails to connect.
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        String message = main.getString(R.string.auth_connection_not_available);
        // Each step advances the screen by one second for up to 30000 ms, until the dialog shows
        // the connection-not-available text.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message);
        }, 30000);
    }

    /** The service of this phone's order on the server. */
    private static String serverOrderService() {
        // Reads the service ("FOT") of this phone's order from the status body, or "" when there
        // is none.
        Matcher service = Pattern.compile("\"FOT\":\"([^\"]+)\"").matcher(post("{\"action\":\"status\",\"phone\":\"+380501234567\"}"));
        return service.find() ? service.group(1) : "";
    }

    /** Waits, drawing the screen as the device does, so that its panels' slide animations run and end. */
    private void drawUntil(java.util.function.BooleanSupplier condition) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View decor = main.getWindow().getDecorView();
            // Requires the decor to have a non-zero size, since `Bitmap.createBitmap` rejects zero
            // dimensions.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        }, 30000, () -> shown(main.getWindow().getDecorView()));
    }

    @Test
    public void aSecondOrderFollowsADoneTripWithThePickedServiceAndTheSearchState() {
        holdTrip();
        selectService("економ");
        order();
        // The spinner choice reaches the server: the order runs under ekonom_kyiv.
        assertEquals("ekonom_kyiv", serverOrderService());
        endTrip();
        drawUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The vote's cancel drops the stored form, so it is not offered again.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the negative button queued before the stored vote form is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(App.prefs.getVoteInfo());
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The drawer unlocking shows the screen is back in its idle state, ready for a new order.
        drawUntil(() -> drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED);

        // A 60 s search keeps the second order in the search phase while the panels are checked.
        StubServer.searchMillis = 60_000;
        // Brings the pickup back to the GPS fix's address before the second order.
        main.findViewById(R.id.locationFab).performClick();
        waitShown("вулиця Хрещатик, 22");
        selectService("стандарт");
        order();
        assertEquals("optima_kyiv", serverOrderService());
        // In the search state the order info shows while the driver status panel stays gone.
        drawUntil(() -> main.findViewById(R.id.orderInfoLayout).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.orderStatusLayout).getVisibility());
    }

    @Test
    public void theLanguageSwitchRelaunchesOneMainScreenInThatLanguage() {
        // Switches to ru and then to ua, relaunching the screen each time.
        for (int id : new int[] {R.id.ru_lng, R.id.ua_lng}) {
            main.findViewById(R.id.languageButton).performClick();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            Intent launch = shadowOf(main).getNextStartedActivity();
            assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
            // StartActivity opens the next screen only after its own work, so the test waits for
            // it.
            TestServer.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, 10000);
            Intent next = shadowOf(start).getNextStartedActivity();
            // CLEAR_TOP finishes the main screen below instead of opening a second one over it.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // The old screen is destroyed before the new one is built, as the device would do. The
            // callback count at the end depends on it.
            screen.pause().stop().destroy();
            screen = Robolectric.buildActivity(MainActivity.class, next).setup();
            main = screen.get();
            waitShown(id == R.id.ru_lng ? "Добавить адрес" : "Додати адресу");
            assertEquals(id == R.id.ru_lng ? "Русский" : "Українська", ((TextView) main.findViewById(R.id.languageText)).getText().toString());
        }
        // The screens destroyed on the way no longer listen to the network.
        assertEquals(1, shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks().size());
    }

    @Test
    public void aConfirmedCancelEndsTheOrderAndTheNextIsOrderedOnTheSameScreen() {
        // The search ends after 2 s, so the driver's approach begins soon.
        StubServer.searchMillis = 2000;
        order();
        waitShown(main.getString(R.string.new_driver_on_way_message));
        // The car moves at each poll: its last pin goes, so the map keeps the two stops' pins and one car pin.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        Set<LatLng> pins = new HashSet<>();
        // `pins` collects every marker position seen across polls, three seconds apart. Five
        // distinct positions means the two stops plus at least three car positions, so the car has
        // moved at least twice.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            map[0].getMarkersForTest().forEach(marker -> pins.add(marker.getPosition()));
            return pins.size() >= 5;
        }, 10000);
        // Although the car has moved, only three markers exist at once.
        assertEquals(3, map[0].getMarkersForTest().size());
        // Calls the cancel handler directly with a new View, which opens the confirm dialog.
        main.cancelOrderClicked(new View(main));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.orderInfoFrame).getVisibility() == View.GONE, 10000);
        AtomicBoolean active = new AtomicBoolean(true);
        // Signing in again reports the active order. A null order means the server no longer has
        // one for this phone.
        TaxiRepository.INSTANCE.authorize((ok, order) -> { active.set(order != null); return kotlin.Unit.INSTANCE; });
        TestServer.waitFor(() -> !active.get(), 5000);

        // The route panel stays: the user sets the pickup in its slot, adds a stop and picks комфорт in the spinner.
        drawUntil(() -> main.findViewById(R.id.orderPanel).getVisibility() == View.GONE);
        assertTrue(main.findViewById(R.id.addressesList).isShown());
        // Taps the first slot in the route list, the pickup, and sets its address through the
        // address screen.
        addStop(((ViewGroup) main.findViewById(R.id.addressesList)).getChildAt(0), 50.4475, 30.5223, "вулиця Хрещатик", "15");
        priced();
        assertTrue(main.findViewById(R.id.addAddressButton).isShown());
        addStop(50.4262, 30.5162, "вулиця Велика Васильківська", "72");
        priced();
        String standard = price();
        selectService("комфорт");
        // Only a changed price shows that комфорт was priced; the next order must run under
        // optima_comfort_kyiv.
        TestServer.waitFor(() -> !price().equals(standard), 10000);
        submit();
        assertEquals("optima_comfort_kyiv", serverOrderService());
    }
}
