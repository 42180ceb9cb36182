package testing;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import app.client.ApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;
import taxi.db.TaxiDatabase;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: one stand-in server per test JVM, the app pointed at it, and a main looper driven while waiting. */
public final class TestServer {
    private static HttpServer server;

    private TestServer() {
    }

    /**
     * Starts the stand-in server once, points the app's ApiClient setting at it and clears its state; the
     * database singleton of an earlier test's app goes too.
     */
    public static synchronized void start() {
        try {
            java.lang.reflect.Field database = TaxiDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("taxi.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        StubServer.reset();
    }

    /**
     * Runs the main looper until no call of the app's client is in flight, so that a reply left by an ended screen
     * reaches that screen and not the next test's.
     */
    public static void drain() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 10000);
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        waitFor(condition, timeoutMillis, () -> "");
    }

    /** As waitFor, with what the failure should tell. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis, java.util.function.Supplier<String> state) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms " + state.get());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
