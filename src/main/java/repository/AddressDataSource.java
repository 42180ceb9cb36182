package repository;

import java.util.ArrayList;

import app.api.AddressRequest;
import app.api.HouseResponse;
import app.api.OrderHistoryResponse;
import app.api.StreetRequest;
import app.api.StreetResponse;
import app.network.ApiResult;
import com.pk.taxiclient.App;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import models.Address2;
import app.api.PlacesResponse;

/**
 * Saved addresses and street, house, place and history lookups (address.impl.AddressRepository),
 * as EnterAddressPresenter asks for them.
 */
public interface AddressDataSource {
    ArrayList<Address2> getRecentItems();

    void loadHistory(Function1<? super ApiResult<OrderHistoryResponse>, Unit> callback);

    StreetRequest buildAreaBody(String text);

    void requestArea(StreetRequest request, Function1<? super ApiResult<StreetResponse>, Unit> callback);

    AddressRequest buildHouseBody(int streetId, String house);

    void requestHouse(AddressRequest request, Function1<? super ApiResult<HouseResponse>, Unit> callback);

    String getCityName();

    int getCityId();

    boolean isLocal();

    void cancelRequests();

    /** The region saved at sign-in ("crimea" sends the text to the place search). */
    default String getRegion() {
        return App.Companion.getPrefs().getRegion();
    }

    void searchPlaces(String text, Function1<? super ApiResult<PlacesResponse>, Unit> callback);
}
