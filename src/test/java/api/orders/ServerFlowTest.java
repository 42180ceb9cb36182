/*
 * Drives the client's main network path against a local test server: SMS sign-in, authorization
 * that fills the services table, a cost quote, a route and the user data fetch. Each call takes a
 * callback that stores its outcome in an AtomicReference, and TestServer.waitFor polls for up to
 * 5000 ms until that reference is set, so each assert runs only after its asynchronous call has
 * answered. The steps depend on each other. The SMS code can only be read from the server after it
 * was sent, services exist only after authorize, and the first service's city centre feeds both
 * the cost and the route requests.
 */
package api.orders;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.google.android.gms.maps.model.LatLng;
import com.pk.taxiclient.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.address.AppEnvironment;
import app.address.RouteApi;
import app.address2.TripDetails;
import app.api.CityListResponse;
import app.api.GeoFeature;
import app.api.TariffResponse;
import app.network.ApiResult;
import app.settings.RemoteConfigManager;
import status.ResponseStatus;
import stubserver.StubServer;
import taxi.db.TaxiDatabase;
import testing.TestServer;

/** The core data path against the stand-in server: sign-in, city list, cost, route, user data. */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowTest {
    @Before
    public void setUp() {
        // Runs before each test, so every repository call below has a server to reach.
        TestServer.start();
    }

    @Test
    public void smsAuthAndServices() {
        String phone = "+38 (050) 123-45-67";
        // Null means no answer yet; waitFor stops on any answer, so a false result ends the wait
        // and then fails the assert.
        AtomicReference<Boolean> sent = new AtomicReference<>();
        TaxiRepository.INSTANCE.sendSms(phone, (ok, ru, msg) -> { sent.set(ok); return kotlin.Unit.INSTANCE; });
        TestServer.waitFor(() -> sent.get() != null, 5000);
        assertTrue(sent.get());
        AtomicReference<Boolean> approved = new AtomicReference<>();
        // The server is asked with the digits-only form of the number sent above: "+38 (050)
        // 123-45-67" without spaces, brackets and dashes is "+380501234567".
        String code = StubServer.codeFor("+380501234567");
        assertNotNull(code);
        TaxiRepository.INSTANCE.approveSmsCode(code, phone, (ok, msg) -> { approved.set(ok); return kotlin.Unit.INSTANCE; });
        TestServer.waitFor(() -> approved.get() != null, 5000);
        assertTrue(approved.get());
        // After approval, prefs hold the phone exactly as it was passed, formatting included.
        assertEquals(phone, App.prefs.getPhoneNumber());

        AtomicReference<Boolean> authed = new AtomicReference<>();
        TaxiRepository.INSTANCE.authorize((ok, order) -> { authed.set(ok); return kotlin.Unit.INSTANCE; });
        TestServer.waitFor(() -> authed.get() != null, 5000);
        assertTrue(authed.get());
        // Services are filtered by the upper-case city column, so a non-empty list shows that
        // authorize stored services for this city.
        ArrayList<TripDetails> services = TaxiDatabase.getInstance().getServices("city_upper=?", "КИЇВ");
        assertFalse(services.isEmpty());
        TripDetails s = services.get(0);
        assertNotEquals("", s.getShortName());
        assertNotEquals("", s.getCitySys());
        assertTrue(s.getId() > 0);
        assertNotEquals(0.0, s.getCityCenterLat(), 0.0001);
        assertNotNull(s.getExtendedOptions());
        // The service's stored centre must agree with the coordinates AppEnvironment gives for the
        // city name, to within 0.0001 degrees.
        LatLng centre = AppEnvironment.Companion.getCoordinates("Київ");
        assertEquals(s.getCityCenterLat(), centre.latitude, 0.0001);

        // The chosen service becomes the current one in prefs before the cost request is made.
        App.prefs.setTaxiShortName(s.getShortName());
        AtomicReference<ApiResult<TariffResponse>> cost = new AtomicReference<>();
        // Two points as [lat, lng] pairs: the centre and a point 0.02 degrees further in both. For
        // example, a centre of (50.45, 30.52) gives (50.47, 30.54).
        List<List<Double>> coords = Arrays.asList(Arrays.asList(s.getCityCenterLat(), s.getCityCenterLng()), Arrays.asList(s.getCityCenterLat() + 0.02, s.getCityCenterLng() + 0.02));
        OrderService.instance.getCost(coords, s.getId(), new ArrayList<>(), false, false, false, r -> { cost.set(r); return kotlin.Unit.INSTANCE; });
        TestServer.waitFor(() -> cost.get() != null, 5000);
        assertEquals(ResponseStatus.SUCCESS, cost.get().getStatus());

        AtomicReference<ApiResult<GeoFeature>> route = new AtomicReference<>();
        // Route points are strings in "lng,lat" order, the reverse of the cost list above; the
        // last two arguments are the same point.
        RouteApi.Companion.getInstance().fetchRoute(s.getCityCenterLng() + "," + s.getCityCenterLat(), (s.getCityCenterLng() + 0.02) + "," + (s.getCityCenterLat() + 0.02), (s.getCityCenterLng() + 0.02) + "," + (s.getCityCenterLat() + 0.02), r -> { route.set(r); return kotlin.Unit.INSTANCE; });
        TestServer.waitFor(() -> route.get() != null, 5000);
        assertEquals(ResponseStatus.SUCCESS, route.get().getStatus());
        assertNotNull(route.get().getData());

        AtomicReference<Boolean> cards = new AtomicReference<>();
        CardManager.instance.fetchUserData(ok -> { cards.set(ok); return kotlin.Unit.INSTANCE; });
        // Only an answer is awaited here; the ok value is not asserted, so true and false both
        // pass.
        TestServer.waitFor(() -> cards.get() != null, 5000);
    }
}
