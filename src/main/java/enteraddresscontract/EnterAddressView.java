package enteraddresscontract;

import java.util.ArrayList;

import contract.AddressView;
import models.Address2;

/**
 * The address entry screen (EnterAddressActivity). Each presenter call of contract.AddressView is
 * joined here to the screen member that does that work.
 */
public interface EnterAddressView extends AddressView {
    void showStartAddresses(ArrayList<Address2> addresses);

    void showAddressHistory(ArrayList<Address2> addresses);

    void clearInput();

    void showNameDialog(Address2 address);

    void returnResult(String key, String value);

    void showMessage(int stringResource);

    void showProgress();

    void hideProgress();

    void showHistoryLabel();

    void hideHistoryLabel();

    @Override
    default void showAddresses(ArrayList<Address2> addresses) {
        showStartAddresses(addresses);
    }

    @Override
    default void showRouteAddresses(ArrayList<Address2> addresses) {
        showAddressHistory(addresses);
    }

    @Override
    default void showHouseStep() {
        clearInput();
    }

    @Override
    default void sendAddress(Address2 address) {
        showNameDialog(address);
    }

    @Override
    default void finishWithResult(String key, String value) {
        returnResult(key, value);
    }

    @Override
    default void showError(int messageRes) {
        showMessage(messageRes);
    }

    @Override
    default void showLoading() {
        showProgress();
    }

    @Override
    default void hideLoading() {
        hideProgress();
    }

    /** Nothing found: the label over the suggestions goes away. */
    @Override
    default void showEmptyState() {
        hideHistoryLabel();
    }

    @Override
    default void showResultsList() {
        showHistoryLabel();
    }
}
