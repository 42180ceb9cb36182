package contract;

import java.util.ArrayList;

import app.api.AddressRequest;
import app.api.GeocodeResponse2;
import app.api.HouseResponse;
import app.api.OrderHistoryResponse;
import app.api.StreetRequest;
import app.api.StreetResponse;
import app.network.ApiResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import models.Address2;

/**
 * The address entry data as EnterAddressPresenter calls it. repository.AddressDataSource joins
 * these calls to AddressRepository's members.
 */
public interface AddressModel {
    void resetSearchState();

    ArrayList<Address2> getRecentAddresses();

    void requestRoutes(Function1<? super ApiResult<OrderHistoryResponse>, Unit> callback);

    int getSessionId();

    boolean isPickupMode();

    String getRegion();

    void searchPlaces(String text, Function1<? super ApiResult<GeocodeResponse2>, Unit> callback);

    StreetRequest buildStreetQuery(String text);

    void searchStreet(StreetRequest request, Function1<? super ApiResult<StreetResponse>, Unit> callback);

    AddressRequest buildHouseQuery(int streetId, String house);

    void searchHouse(AddressRequest request, Function1<? super ApiResult<HouseResponse>, Unit> callback);
}
