package enteraddresscontract;

/**
 * What the address entry screen asks of its presenter (implemented by EnterAddressPresenter
 * through contract.AddressPresenter).
 */
public interface EnterAddressPresenterContract {
    void onResume();

    void onTextChanged(String text);

    void onTextCleared(String text);

    void onQueryChanged(String query);

    void onItemSelected(Object item);

    void onAddressJsonReceived(String json);

    void onSaveAddress(String note);
}
