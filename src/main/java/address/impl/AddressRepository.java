/*
 * Supplies address data for address entry: the constructor loads saved addresses for the current
 * taxi city from the local database, and later calls build request bodies and send place,
 * street-area, house and order-history requests whose results come back through the given
 * callbacks. The build methods read the city and phone number from App preferences. Each request
 * method stores its Retrofit call in a field so that cancelRequests (places, area, house) or
 * cancelHistory (history) can cancel it later. A new request of the same kind overwrites the
 * stored call, so only the latest call of each kind stays reachable; only loadHistory cancels its
 * predecessor first.
 */
package address.impl;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;

import com.pk.taxiclient.App;
import com.pk.taxiclient.libs.network.retrofit.ApiService;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.PlacesResponse;
import app.api.HouseResponse;
import app.api.OrderHistoryResponse;
import app.api.PhoneRequest;
import app.api.AddressRequest;
import app.api.StreetRequest;
import app.api.StreetResponse;

import app.network.ApiCall;
import app.network.ApiResult;

import kotlin.text.Regex;

import app.client.ApiClient;

import taxi.db.TaxiDatabase;

import models.Address2;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import repository.AddressDataSource;

public final class AddressRepository implements AddressDataSource {
    /**
     * Saved addresses for the current city in name order; it stays empty when the repository is
     * local. getRecentItems may replace it with a shorter copy.
     */
    private ArrayList<Address2> items;
    private final int cityId;
    private Call<PlacesResponse> placesCall;
    private Call<StreetResponse> areaCall;
    private Call<HouseResponse> houseCall;
    private Call<OrderHistoryResponse> historyCall;
    private final boolean local;


    public AddressRepository(boolean local, int cityId) {
        this.local = local;
        this.cityId = cityId;
        this.items = new ArrayList();
        // Only a non-local repository reads the database. Matching uses null-safe equality between
        // each address's city and the taxi city stored in preferences, so addresses of other
        // cities are dropped.
        if (!local) {
            ArrayList<Address2> addresses = TaxiDatabase.getInstance().getAddresses();
            String citySys = App.Companion.getPrefs().getTaxiCity();
            Iterator<Address2> iterator = addresses.iterator();
            while (iterator.hasNext()) {
                Address2 next = iterator.next();
                if (Intrinsics.areEqual(next.getCity(), citySys)) {
                    this.items.add(next);
                }
            }
            // Sorting uses compareByName, a case-sensitive String comparison, so "Beta" comes
            // before "alpha".
            if (!this.items.isEmpty()) {
                CollectionsKt.sortWith(this.items, AddressRepository::compareByName);
            }
        }
    }

    private static final int compareByName(Address2 first, Address2 second) {
        return first.getName().compareTo(second.getName());
    }

    @NonNull
    @Override
    public ArrayList<Address2> getRecentItems() {
        // Keeps at most the first three items in name order and stores the trimmed copy back in
        // the field, so later calls see the shorter list. With 5 items, subList(0, 3) gives items
        // 0, 1 and 2; with 0 to 2 items the field itself is returned.
        if (items.size() > 2) {
            items = new ArrayList(items.subList(0, 3));
        }
        return items;
    }

    @Override
    public final void requestHouse(@NonNull AddressRequest addressRequest, @NonNull Function1<? super ApiResult<HouseResponse>, Unit> resultCallback) {
        Intrinsics.checkNotNullParameter(addressRequest, "body");
        Intrinsics.checkNotNullParameter(resultCallback, "complete");
        // The call comes from the shared ApiClient Retrofit and is stored in houseCall before it
        // is enqueued, so cancelRequests can reach it; checkNotNull throws if the service returns
        // no call.
        Call<HouseResponse> house = ApiClient.getRetrofit().create(ApiService.class).getHouse(addressRequest);
        this.houseCall = house;
        Intrinsics.checkNotNull(house);
        new ApiCall(house).enqueue(resultCallback);
    }

    @NonNull
    @Override
    public final AddressRequest buildHouseBody(int i, @NonNull String house) {
        Intrinsics.checkNotNullParameter(house, "house");
        AddressRequest addressRequest = new AddressRequest();
        // The house body uses the same "area" action as buildAreaBody, plus the house text and the
        // number passed as i.
        addressRequest.setAction("area");
        addressRequest.setFstr(i);
        App.Companion companion = App.Companion;
        addressRequest.setTaxiCitySys(companion.getPrefs().getTaxiCity());
        String phone = companion.getPrefs().getPhoneNumber();
        // The regex removes every character that is not a digit or '+', e.g. "+1 (555) 010-0000"
        // becomes "+15550100000".
        addressRequest.setPhone(new Regex("[^\\d+]").replace(phone, ""));
        addressRequest.setHouse(house);
        return addressRequest;
    }

    @Override
    public final void loadHistory(@NonNull Function1<? super ApiResult<OrderHistoryResponse>, Unit> resultCallback) {
        Intrinsics.checkNotNullParameter(resultCallback, "complete");
        // Any earlier history call is dropped first, so historyCall refers to the latest request.
        cancelHistory();
        PhoneRequest phoneRequest = new PhoneRequest();
        phoneRequest.setAction("get_history");
        String phone = App.Companion.getPrefs().getPhoneNumber();
        // Same digit-and-plus cleanup as in buildHouseBody.
        phoneRequest.setPhone(new Regex("[^\\d+]").replace(phone, ""));
        Call<OrderHistoryResponse> history = ApiClient.getRetrofit().create(ApiService.class).getHistory(phoneRequest);
        this.historyCall = history;
        Intrinsics.checkNotNull(history);
        new ApiCall(history).enqueue(resultCallback);
    }

    @NonNull
    @Override
    public final StreetRequest buildAreaBody(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "text");
        StreetRequest streetRequest = new StreetRequest();
        streetRequest.setAction("area");
        App.Companion companion = App.Companion;
        String phone = companion.getPrefs().getPhoneNumber();
        // Same phone cleanup; the street text is sent as typed and the city comes from
        // preferences.
        streetRequest.setPhone(new Regex("[^\\d+]").replace(phone, ""));
        streetRequest.setStreet(str);
        streetRequest.setTaxiCitySys(companion.getPrefs().getTaxiCity());
        return streetRequest;
    }

    @Override
    public final String getCityName() {
        return App.Companion.getPrefs().getTaxiShortName();
    }

    @Override
    public final int getCityId() {
        return cityId;
    }

    @Override
    public final boolean isLocal() {
        return local;
    }


    @Override
    public final void searchPlaces(@NonNull String str, @NonNull Function1<? super ApiResult<PlacesResponse>, Unit> resultCallback) {
        Intrinsics.checkNotNullParameter(str, "text");
        Intrinsics.checkNotNullParameter(resultCallback, "complete");
        // Places search uses its own Retrofit instance on ApiClient's base URL (the places host), and
        // it is rebuilt on every call. Its callbacks run on the main thread.
        Retrofit build = new Retrofit.Builder().baseUrl(ApiClient.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r)).build();
        // The query sent is a fixed place name, a space and the typed text, with the language
        // fixed to "ru". The call is tracked in placesCall for cancelRequests.
        Call<PlacesResponse> places = build.create(ApiService.class).getPlaces("Крым " + str, "ru", "");
        this.placesCall = places;
        Intrinsics.checkNotNull(places);
        new ApiCall(places).enqueue(resultCallback);
    }

    @Override
    public final void requestArea(@NonNull StreetRequest streetRequest, @NonNull Function1<? super ApiResult<StreetResponse>, Unit> resultCallback) {
        Intrinsics.checkNotNullParameter(streetRequest, "body");
        Intrinsics.checkNotNullParameter(resultCallback, "complete");
        // Tracked in areaCall so cancelRequests can cancel it.
        Call<StreetResponse> area = ApiClient.getRetrofit().create(ApiService.class).getArea(streetRequest);
        this.areaCall = area;
        Intrinsics.checkNotNull(area);
        new ApiCall(area).enqueue(resultCallback);
    }

    @Override
    public final void cancelRequests() {
        // Each tracked call is cancelled, even one already under way, then forgotten. A second call
        // finds every reference null and does nothing.
        Call<PlacesResponse> call = this.placesCall;
        if (call != null) {
            if (!call.isCanceled()) {
                Call<PlacesResponse> call2 = this.placesCall;
                call2.cancel();
            }
            this.placesCall = null;
        }
        Call<StreetResponse> call3 = this.areaCall;
        if (call3 != null) {
            if (!call3.isCanceled()) {
                Call<StreetResponse> call4 = this.areaCall;
                call4.cancel();
            }
            this.areaCall = null;
        }
        Call<HouseResponse> call5 = this.houseCall;
        if (call5 != null) {
            if (!call5.isCanceled()) {
                Call<HouseResponse> call6 = this.houseCall;
                call6.cancel();
            }
            this.houseCall = null;
        }
    }

    /**
     * Unlike cancelRequests, this cancels the history call only once the call reports being
     * executed. The reference is cleared either way, so the same call is never checked twice.
     */
    public final void cancelHistory() {
        Call<OrderHistoryResponse> call = this.historyCall;
        if (call != null) {
            if (call.isExecuted()) {
                Call<OrderHistoryResponse> call2 = this.historyCall;
                call2.cancel();
            }
            this.historyCall = null;
        }
    }
}
