/*
 * Walks whole screen sequences the way a user would. Each step calls next, which waits for the
 * application's next started activity, checks its class and builds it from that intent. The first
 * test goes from phone entry through a wrong and then a right SMS code, city choice and service
 * choice to the intro and the main screen. It also checks that the intro shows only once and that
 * a later start skips sign-in. The second test creates an order on the server first and expects
 * StartActivity to pass it to MainActivity, then checks route building for an order without
 * coordinates.
 */
package com.pk.taxiclient.modules.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.IntentKey;
import com.pk.taxiclient.modules.help.intro.IntroActivity;
import com.pk.taxiclient.modules.main.main.MainActivity;
import com.pk.taxiclient.modules.registration.entercode.EnterCodeActivity;
import com.pk.taxiclient.modules.registration.enterphonenumber.EnterPhoneNumberActivity;
import com.pk.taxiclient.modules.setup.city.SelectCityActivity;
import com.pk.taxiclient.modules.setup.taxi.SelectTaxiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.address2.TripDetails;
import app.api.CityListResponse;
import com.google.gson.Gson;
import stubserver.StubServer;
import testing.TestServer;

/** A new user's way from the launcher to the main screen, and a returning user's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Builds the activity the given one started last, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peek waits without taking the intent, so the get below still finds it in the
        // application-wide queue.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checking the class before building makes a wrong screen fail here with both class names
        // shown.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    private static void typeCode(Activity activity, String code) {
        // A code shorter than three characters makes substring throw.
        type(activity, R.id.editTextEnterCode1, code.substring(0, 1));
        type(activity, R.id.editTextEnterCode2, code.substring(1, 2));
        type(activity, R.id.editTextEnterCode3, code.substring(2, 3));
    }

    private static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The row view comes fresh from the adapter and the position doubles as the item id, which
        // is what the list's click listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void newUserSignsInPicksCityAndServiceSeesTheIntroOnceAndLandsOnTheMainScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        EnterPhoneNumberActivity phone = next(start, EnterPhoneNumberActivity.class);
        // Send starts off; a five-digit entry keeps it off, while the nine-digit entry below turns
        // it on.
        assertFalse(phone.findViewById(R.id.sendButton).isEnabled());
        type(phone, R.id.enterPhoneNumberEditText, "50123");
        assertFalse(phone.findViewById(R.id.sendButton).isEnabled());
        type(phone, R.id.enterPhoneNumberEditText, "501234567");
        assertTrue(phone.findViewById(R.id.sendButton).isEnabled());
        phone.findViewById(R.id.sendButton).performClick();

        EnterCodeActivity code = next(phone, EnterCodeActivity.class);
        String sent = StubServer.codeFor("+380501234567");
        // This picks a code that cannot match: 222 if the real code is 111, otherwise 111.
        typeCode(code, sent.equals("111") ? "222" : "111");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("Невірний код підтвердження", ShadowToast.getTextOfLatestToast());
        // Nothing is stored until a code matches, so the number in prefs is still empty.
        assertEquals("", App.prefs.getPhoneNumber());
        typeCode(code, sent);

        SelectCityActivity city = next(code, SelectCityActivity.class);
        // After the right code, the number is stored in its formatted form.
        assertEquals("+380 (50)123-45-67", App.prefs.getPhoneNumber());
        assertEquals("Одеса", ((ListView) city.findViewById(R.id.cityList)).getAdapter().getItem(1));
        tapRow(city, R.id.cityList, 1);
        city.findViewById(R.id.cityNextButton).performClick();

        SelectTaxiActivity taxi = next(city, SelectTaxiActivity.class);
        ListView services = taxi.findViewById(R.id.taxiList);
        assertEquals(2, services.getCount());
        tapRow(taxi, R.id.taxiList, 1);
        // goToMainActivity is called directly with a throwaway View instead of tapping a button.
        taxi.goToMainActivity(new View(taxi));
        assertEquals(((TripDetails) services.getAdapter().getItem(1)).getShortName(), App.prefs.getTaxiShortName());
        // The service's short name ends with the picked city's suffix, so the city choice reached
        // the service list.
        assertTrue(App.prefs.getTaxiShortName().endsWith("_odesa"));
        // The service screen sets result code 1.
        assertEquals(1, shadowOf(taxi).getResultCode());

        IntroActivity intro = next(taxi, IntroActivity.class);
        // The Skip button belongs to the appintro library's layout, hence that library's R class.
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        next(intro, MainActivity.class);

        // Choosing a service again goes straight on: the intro shows once.
        SelectTaxiActivity again = Robolectric.buildActivity(SelectTaxiActivity.class).setup().get();
        again.goToMainActivity(new View(again));
        next(again, MainActivity.class);

        // Started again, the app signs in by itself and opens the main screen.
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void returningUserWithAnActiveOrderGetsItOnTheMainScreen() throws Exception {
        App.prefs.setPhoneNumber("+380501234567");
        App.prefs.setTown("Київ");
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("taxi.api.url")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"action\":\"create_order\",\"phone\":\"+380501234567\",\"service\":\"optima_kyiv\","
                + "\"fad_route\":[{\"addr\":\"вулиця Хрещатик\",\"house\":\"22\",\"lat\":50.447,\"lng\":30.522},"
                + "{\"addr\":\"Вокзальна площа\",\"house\":\"1\",\"lat\":50.4408,\"lng\":30.489}]}").getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request and waits for the server's answer, so the order
        // exists before StartActivity asks for it.
        c.getInputStream().close();

        MainActivity main = next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
        String order = main.getIntent().getStringExtra(IntentKey.ON_ORDER.value());
        assertNotNull(order);
        // The extra is passed as the failure message, so a failed check prints the whole order.
        assertTrue(order, order.contains("Вокзальна площа"));

        // An active order whose cost data has no coordinates still gives its pickup.
        CityListResponse.OrderInfo noCoordinates = new Gson().fromJson(
                "{\"FAD_STR\":\"вулиця Хрещатик\",\"FAD_ROUTE\":\"[]\",\"FCOST_DATA\":{}}", CityListResponse.OrderInfo.class);
        assertEquals("вулиця Хрещатик", noCoordinates.buildRoutePoints().get(0).getStreet());
    }
}
