/*
 * Reads, inserts, renames and deletes rows of the my_addresses table through the TaxiDatabase
 * singleton; every call goes straight to the database, and nothing is cached here.
 */
package myaddressesimpl

import android.content.ContentValues
import com.pk.taxiclient.App
import models.Address2
import taxi.db.TaxiDatabase

/** The saved addresses: the my_addresses table of TaxiDatabase. */
class MyAddressesModel {

    fun getAddresses(): ArrayList<Address2> = TaxiDatabase.getInstance().getAddresses()

    /** Stores the address under its name for the selected city. */
    fun addAddress(address: Address2) {
        val values = ContentValues()
        values.put("name", address.name)
        values.put("addr", address.street)
        values.put("house", address.house)
        values.put("po", address.po)
        values.put("note", address.note)
        // City and town come from the preferences at insert time, not from the address's own city
        // fields, so the row is tied to the currently selected city.
        values.put("city", App.prefs.getTaxiCity())
        values.put("city_full_name", App.prefs.getTown())
        values.put("lat", address.latitude)
        values.put("lng", address.longitude)
        TaxiDatabase.getInstance().insertRow("my_addresses", values)
    }

    fun rename(address: Address2, name: String) {
        val values = ContentValues()
        // Only the id and the new name are put, so no other column is given a value here.
        values.put("id", address.id)
        values.put("name", name)
        TaxiDatabase.getInstance().updateRow("my_addresses", values)
    }

    fun delete(address: Address2) {
        // The id is passed as text for the id=? placeholder, and every row with that id is
        // removed.
        TaxiDatabase.getInstance().deleteRows("my_addresses", "id=?", address.id.toString())
    }
}
