/*
 * Declares what the saved addresses presenter can do to its screen: list, empty view, action
 * sheet, rename dialog and adding.
 */
package myaddressescontract

import models.Address2

/** The saved addresses screen (MyAddressesActivity). */
interface MyAddressesView {
    fun showAddresses(addresses: ArrayList<Address2>)

    fun showEmptyView()

    fun hideEmptyView()

    fun showActionSheet(position: Int)

    fun showEditDialog(address: Address2)

    fun openAddAddress()
}
