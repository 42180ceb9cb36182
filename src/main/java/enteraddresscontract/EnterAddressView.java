/*
 * Declares what EnterAddressPresenter can do to the address entry screen: fill address, route and
 * house lists, move to the house step, return an address or keyed result, and toggle loading,
 * errors and empty state.
 */
package enteraddresscontract;

import java.util.ArrayList;

import models.Address2;
import models.House;

/**
 * The address entry screen (EnterAddressActivity) as EnterAddressPresenter drives it.
 */
public interface EnterAddressView {
    void showAddresses(ArrayList<Address2> addresses);

    void showRouteAddresses(ArrayList<Address2> addresses);

    void showHouseStep();

    void sendAddress(Address2 address);

    void finishWithResult(String key, String value);

    void showError(int stringResource);

    void showLoading();

    void hideLoading();

    void showResultsList();

    void showEmptyState();

    void showHouses(ArrayList<House> houses);
}
