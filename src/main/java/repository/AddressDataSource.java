package repository;

import java.util.ArrayList;

import app.api.AddressRequest;
import app.api.HouseResponse;
import app.api.OrderHistoryResponse;
import app.api.StreetRequest;
import app.api.StreetResponse;
import app.network.ApiResult;
import com.pk.taxiclient.App;
import contract.AddressModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import models.Address2;

/**
 * Saved addresses and street, house, place and history lookups (address.impl.AddressRepository).
 * Each presenter call of contract.AddressModel is joined here to the member that does that work.
 */
public interface AddressDataSource extends AddressModel {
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

    @Override
    default void resetSearchState() {
        cancelRequests();
    }

    @Override
    default ArrayList<Address2> getRecentAddresses() {
        return getRecentItems();
    }

    @Override
    default void requestRoutes(Function1<? super ApiResult<OrderHistoryResponse>, Unit> callback) {
        loadHistory(callback);
    }

    /** The caller's address tag: the stop this address fills. */
    @Override
    default int getSessionId() {
        return getCityId();
    }

    @Override
    default boolean isPickupMode() {
        return isLocal();
    }

    @Override
    default String getRegion() {
        return App.Companion.getPrefs().getRegion();
    }

    @Override
    default StreetRequest buildStreetQuery(String text) {
        return buildAreaBody(text);
    }

    @Override
    default void searchStreet(StreetRequest request, Function1<? super ApiResult<StreetResponse>, Unit> callback) {
        requestArea(request, callback);
    }

    @Override
    default AddressRequest buildHouseQuery(int streetId, String house) {
        return buildHouseBody(streetId, house);
    }

    @Override
    default void searchHouse(AddressRequest request, Function1<? super ApiResult<HouseResponse>, Unit> callback) {
        requestHouse(request, callback);
    }
}
