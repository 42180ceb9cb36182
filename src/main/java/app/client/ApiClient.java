package app.client;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the taxi backend. Its base URL is the one given to setBaseUrl, else
 * the system property "taxi.api.url", else "http://127.0.0.1:8080/" (this machine). The client is
 * built on first use and again whenever that URL has changed. Callbacks run on the main thread,
 * as Retrofit's Android platform runs them on a device.
 */
public final class ApiClient {
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static String baseUrl;
    private static String builtUrl;
    private static Retrofit retrofit;

    private ApiClient() {
    }

    /** For tests: null goes back to the system property. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The base URL the client uses now. */
    public static synchronized String getBaseUrl() {
        return baseUrl != null ? baseUrl : System.getProperty("taxi.api.url", DEFAULT_BASE_URL);
    }

    public static synchronized Retrofit getRetrofit() {
        String url = getBaseUrl();
        if (retrofit == null || !url.equals(builtUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
            builtUrl = url;
        }
        return retrofit;
    }

    public static Retrofit retrofit() {
        return getRetrofit();
    }

    public static Retrofit getClient() {
        return getRetrofit();
    }
}
