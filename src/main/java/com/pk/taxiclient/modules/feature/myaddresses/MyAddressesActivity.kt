/*
 * Shows the user's saved addresses and hands every user action to a presenter, which gets this
 * activity as its view. onCreate sets the layout and toolbar, builds the presenter, wires the list
 * and calls presenter.onResume. The presenter then fills the screen through showAddresses and the
 * empty-view toggles. A row tap passes only its position to the presenter, and the action sheet
 * sends edit or delete for that same position. Adding opens EnterAddressActivity for a result, and
 * the returned string goes to presenter.onAddressJsonReceived.
 */
package com.pk.taxiclient.modules.feature.myaddresses

import app.address.ui.EnterAddressAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import com.pk.taxiclient.libs.RequestCode
import com.pk.taxiclient.modules.main.enteraddress.EnterAddressActivity
import dialogs.EditNameDialog
import listeners.NameDialogListener
import models.Address2
import myaddressescontract.MyAddressesPresenterContract
import myaddressescontract.MyAddressesView
import myaddressesimpl.MyAddressesModel
import myaddressesimpl.MyAddressesPresenterImpl
import app.resources.ViewIds

class MyAddressesActivity : AppCompatActivity(), MyAddressesView {

    /**
     * Set in initPresenter during onCreate; any listener or view callback that reaches it before
     * then would throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyAddressesPresenterContract

    private fun initPresenter() {
        presenter = MyAddressesPresenterImpl(this, MyAddressesModel())
    }

    /**
     * Names typed in the edit dialog go to presenter.onSaveAddress, which decides which address
     * they belong to.
     */
    private fun createNameListener(): NameDialogListener {
        return object : NameDialogListener {
            override fun onNameEntered(name: String) {
                presenter.onSaveAddress(name)
            }
        }
    }

    private fun setupViews() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.str_nav_my_addresses)
        }
        // Only the row position is forwarded; turning it back into an address is left to the
        // presenter.
        findViewById<ListView>(ViewIds.myAddressesList)
            .setOnItemClickListener { parent, view, position, id ->
                presenter.onItemClick(position)
            }
    }

    // MyAddressesView
    override fun showActionSheet(position: Int) {
        // A new sheet is built for every tap, and its click handlers capture position, so edit and
        // delete act on the row that opened it.
        val sheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
        val sheetView: View = layoutInflater.inflate(R.layout.my_addresses_action_sheet, null)

        sheetDialog.setContentView(sheetView)

        val editLayout: LinearLayout = sheetView.findViewById(R.id.editMyAddressLayout)
        val deleteLayout: LinearLayout = sheetView.findViewById(R.id.deleteMyAddressLayout)
        val cancelLayout: LinearLayout = sheetView.findViewById(R.id.cancelLayout)

        editLayout.setOnClickListener {
            // The presenter is told first, then the sheet closes; cancel only closes it.
            presenter.onEditClick(position)
            sheetDialog.dismiss()
        }
        deleteLayout.setOnClickListener {
            presenter.onDeleteClick(position)
            sheetDialog.dismiss()
        }
        cancelLayout.setOnClickListener {
            sheetDialog.dismiss()
        }
        sheetDialog.show()
    }

    override fun showAddresses(addresses: ArrayList<Address2>) {
        // A new adapter is created on each call, so the list shows exactly the collection passed
        // in.
        val adapter = EnterAddressAdapter(this, addresses, "ic_start_point")
        findViewById<ListView>(ViewIds.myAddressesList).adapter = adapter
    }

    override fun showEditDialog(address: Address2) {
        val editNameDialog = EditNameDialog()
        editNameDialog.setAddress(address)
        editNameDialog.setListener(createNameListener())
        editNameDialog.show(supportFragmentManager, "edit_name_dialog")
    }

    override fun showEmptyView() {
        findViewById<TextView>(ViewIds.emptyText).visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        // INVISIBLE rather than GONE keeps the text's layout space reserved.
        findViewById<TextView>(ViewIds.emptyText).visibility = View.INVISIBLE
    }

    override fun openAddAddress() {
        val intent = Intent(this, EnterAddressActivity::class.java)
        // EnterAddressActivity reads this flag both to configure its repository and to choose how
        // a map result is handled.
        intent.putExtra("is_from_my_addresses", true)
        // onActivityResult only reacts to this same request code.
        startActivityForResult(intent, RequestCode.MY_ADDRESS.value())
    }
    // MyAddressesView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_addresses_k)
        setSupportActionBar(findViewById(ViewIds.toolbar))

        initPresenter()
        setupViews()

        // This is the only call to presenter.onResume, so loading runs once per activity creation.
        // It must come after initPresenter.
        presenter.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.my_addresses_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.add_my_addresses_button -> {
                presenter.onAddClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored. The string extra may still be
        // null when handed to the presenter.
        if (requestCode == RequestCode.MY_ADDRESS.value() && resultCode == Activity.RESULT_OK) {
            data?.let { intent ->
                presenter.onAddressJsonReceived(intent.getStringExtra(IntentKey.MY_ADDRESS.value()))
            }
        }
    }
}
