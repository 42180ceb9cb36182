package myaddressescontract

/** What the saved addresses screen asks of its presenter. */
interface MyAddressesPresenterContract {
    fun onResume()

    fun onItemClick(position: Int)

    fun onEditClick(position: Int)

    fun onDeleteClick(position: Int)

    fun onAddClick()

    /** The address chosen on the address screen, as JSON with its name. */
    fun onAddressJsonReceived(json: String?)

    /** The new name typed into the rename dialog. */
    fun onSaveAddress(name: String)
}
