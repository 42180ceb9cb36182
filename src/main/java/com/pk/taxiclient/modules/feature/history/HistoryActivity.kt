/*
 * Shows the user's order history as a passive view driven by OrderHistoryPresenter, which is
 * backed by a HistoryModel and calls back through the HistoryView methods. The activity only
 * forwards row taps, the Up button and bottom-sheet choices to the presenter, and the presenter
 * decides what to show. A row tap can lead to showItemActions, whose sheet offers repeating the
 * order as is or in reverse. The show and hide, list and toast callbacks do nothing once the
 * activity is finishing, and returnResult ends the screen with RESULT_OK and a single extra.
 */
package com.pk.taxiclient.modules.feature.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.address.ui.HistoryAdapter
import app.address2.HistoryOrder
import app.resources.ViewIds
import app.flow.HistoryPresenterContract
import app.flow.HistoryView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pk.taxiclient.R
import history.HistoryModel
import history.OrderHistoryPresenter

class HistoryActivity : AppCompatActivity(), HistoryView {

    private lateinit var presenter: HistoryPresenterContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_k)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        // The presenter must exist before the presenter.loadHistory() call below. The click listener
        // reads it only when an item is tapped.
        initPresenter()
        setupViews()
        // Loading starts only after the toolbar and list are configured, so presenter callbacks
        // find the views ready.
        presenter.loadHistory()
    }

    //region Initialization
    private fun initPresenter() {
        val model = HistoryModel()
        presenter = OrderHistoryPresenter(this, model)
    }

    private fun setupViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = getString(R.string.str_nav_history)
        // Only the row position reaches the presenter; the clicked view and row id are ignored.
        findViewById<ListView>(ViewIds.historyList).setOnItemClickListener { parent, view, position, id ->
            presenter.onItemClick(position)
        }
        findViewById<ListView>(ViewIds.historyList).isVerticalScrollBarEnabled = false
        findViewById<ListView>(ViewIds.historyList).setWillNotDraw(true)
    }
    //endregion
    //region HistoryView overrides
    override fun showEmptyText() {
        // Presenter callbacks can arrive after close or returnResult has begun finishing the
        // activity; this guard skips view updates in that case.
        if (isFinishing) {
            return
        }
        findViewById<TextView>(ViewIds.infoText).visibility = View.VISIBLE
    }

    override fun showAddresses(list: ArrayList<HistoryOrder>, currency: String) {
        if (isFinishing) {
            return
        }
        // A new adapter replaces the previous one on every call, so each call redraws the whole
        // list from the given orders.
        val adapter = HistoryAdapter(this, list, currency)
        findViewById<ListView>(ViewIds.historyList).adapter = adapter
    }

    override fun close() {
        onBackPressed()
    }

    override fun hideProgress() {
        if (isFinishing) {
            return
        }
        // The progress bar is looked up first and hidden only if the layout contains it.
        if (findViewById<ProgressBar?>(ViewIds.progressBar) != null) {
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
        }
    }

    override fun returnResult(key: String, canaddId: String?) {
        // The intent only carries the extra back to the caller; its target class plays no part in
        // delivering the result.
        val intent = Intent(this, HistoryActivity::class.java)
        intent.putExtra(key, canaddId)
        setResult(RESULT_OK, intent)
        // setResult must come before finish for the caller to receive RESULT_OK and the extra.
        finish()
    }

    override fun showMessage(text: String) {
        if (isFinishing) {
            return
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        if (isFinishing) {
            return
        }
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
    }

    override fun hideEmptyText() {
        if (isFinishing) {
            return
        }
        findViewById<TextView>(ViewIds.infoText).visibility = View.INVISIBLE
    }

    /**
     * The same order id goes to whichever repeat action is chosen; both actions call the presenter
     * before dismissing the sheet, while cancel only dismisses it.
     */
    override fun showItemActions(id: Int) {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
        // Inflated with no parent because the bottom sheet dialog supplies the container through
        // setContentView.
        val sheetView = layoutInflater.inflate(R.layout.history_action_sheet, null)
        bottomSheetDialog.setContentView(sheetView)
        val createOrder = sheetView.findViewById<LinearLayout>(R.id.createOrderLayout)
        val createOrderReverse = sheetView.findViewById<LinearLayout>(R.id.createOrderReverseLayout)
        val cancelOrder = sheetView.findViewById<LinearLayout>(R.id.cancelLayout)
        createOrder.setOnClickListener(View.OnClickListener {
            presenter.onRepeatOrder(id)
            bottomSheetDialog.dismiss()
        })
        createOrderReverse.setOnClickListener(View.OnClickListener {
            presenter.onRepeatOrderReversed(id)
            bottomSheetDialog.dismiss()
        })
        cancelOrder.setOnClickListener(View.OnClickListener { bottomSheetDialog.dismiss() })
        bottomSheetDialog.show()
    }

    /**
     * The Up button is routed through the presenter instead of finishing here; returning true
     * marks the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        presenter.onClose()
        return true
    }

    override fun showError(withText: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setTitle(R.string.message)
        builder.setMessage(withText)
        // The OK button has no action of its own; pressing it simply closes the dialog.
        builder.setPositiveButton(R.string.ok) { dialog, which -> }
        builder.create().show()
    }
    //endregion
}
