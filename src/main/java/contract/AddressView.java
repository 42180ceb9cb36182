package contract;

import java.util.ArrayList;

import models.Address2;
import models.House;

/**
 * The address entry screen as EnterAddressPresenter calls it. enteraddresscontract.EnterAddressView
 * joins these calls to the screen's own members.
 */
public interface AddressView {
    void showAddresses(ArrayList<Address2> addresses);

    void showRouteAddresses(ArrayList<Address2> addresses);

    void showHouses(ArrayList<House> houses);

    void showHouseStep();

    void sendAddress(Address2 address);

    void finishWithResult(String key, String value);

    void showError(int messageRes);

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showResultsList();
}
