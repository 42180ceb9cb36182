/*
 * Keeps the list last read from the model and answers the screen's callbacks by index into it;
 * each change goes to the model, then onResume reloads and redisplays the list.
 */
package myaddressesimpl

import com.google.gson.Gson
import models.Address2
import myaddressescontract.MyAddressesPresenterContract
import myaddressescontract.MyAddressesView

/**
 * Lists the saved addresses; adds the one the address screen returns, renames and deletes the
 * tapped one, then lists them again.
 */
class MyAddressesPresenterImpl(
    private val view: MyAddressesView,
    private val model: MyAddressesModel
) : MyAddressesPresenterContract {

    /**
     * Positions from the view index into this list, so it must match what was last shown; onResume
     * replaces it.
     */
    private var addresses = ArrayList<Address2>()
    /**
     * The address whose rename dialog is open; while it is null, onSaveAddress does nothing.
     */
    private var selected: Address2? = null

    override fun onResume() {
        addresses = model.getAddresses()
        view.showAddresses(addresses)
        if (addresses.isEmpty()) {
            view.showEmptyView()
        } else {
            view.hideEmptyView()
        }
    }

    override fun onItemClick(position: Int) {
        view.showActionSheet(position)
    }

    override fun onEditClick(position: Int) {
        // Remembered so the later onSaveAddress renames this same entry even though the list may
        // have been reloaded in between.
        selected = addresses[position]
        view.showEditDialog(addresses[position])
    }

    override fun onDeleteClick(position: Int) {
        model.delete(addresses[position])
        onResume()
    }

    override fun onAddClick() {
        view.openAddAddress()
    }

    override fun onAddressJsonReceived(json: String?) {
        // Gson gives null for a null or empty string, and then nothing is added.
        val address = Gson().fromJson(json, Address2::class.java) ?: return
        model.addAddress(address)
        onResume()
    }

    override fun onSaveAddress(name: String) {
        val address = selected ?: return
        model.rename(address, name)
        onResume()
    }
}
