package contract;

import enteraddresscontract.EnterAddressPresenterContract;

/**
 * The address entry presenter as EnterAddressPresenter declares itself; the screen reaches it as
 * EnterAddressPresenterContract.
 */
public interface AddressPresenter extends EnterAddressPresenterContract {
}
