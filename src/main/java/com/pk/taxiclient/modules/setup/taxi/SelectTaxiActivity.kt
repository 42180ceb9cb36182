/*
 * Shows taxi services for the user to pick, working with a presenter typed as CardItemView and
 * created with a fresh TaxiModel. The activity is that presenter's CardListCallback: showServices
 * fills the list, item taps pass the position to onTaxiSelected, and the toolbar's up arrow and
 * the next handler are forwarded as well. openIntro and openMain each start the next screen, set
 * result 1 and finish. Result 1 makes the SelectCityActivity that started this screen finish as
 * well, so neither setup screen stays on the back stack.
 */
package com.pk.taxiclient.modules.setup.taxi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.address.ui.CityAdapter as TaxiAdapter
import app.address2.TripDetails
import com.pk.taxiclient.R
import com.pk.taxiclient.modules.help.intro.IntroActivity
import com.pk.taxiclient.modules.main.main.MainActivity
import cards.CardItemView
import cards.CardListCallback
import taxipresenter.TaxiModel
import taxipresenter.TaxiPresenter
import java.util.ArrayList

class SelectTaxiActivity : AppCompatActivity(), CardListCallback {

    private lateinit var presenter: CardItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_taxi)

        // The lateinit presenter is assigned here, before presenter.onCreate and any click reach
        // it.
        initPresenter()
        setupToolbar()
        presenter.onCreate()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The presenter hears about the tap first; default back handling then finishes this screen
        // without setting a result, so the caller gets RESULT_CANCELED (0) and stays open.
        presenter.onBackClicked()
        onBackPressed()
        return true
    }

    override fun showServices(list: ArrayList<TripDetails>) {
        val taxiAdapter = TaxiAdapter(this, layoutInflater, list)
        findViewById<ListView>(R.id.taxiList).adapter = taxiAdapter
    }

    override fun openIntro() {
        val intent = Intent(this, IntroActivity::class.java)
        startActivity(intent)
        // The result has to be set before finish for the calling screen to receive it.
        setResult(1)
        finish()
    }

    override fun openMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Same result as openIntro, so the caller closes whichever screen opens next.
        setResult(1)
        finish()
    }

    private fun initPresenter() {
        val model = TaxiModel()
        presenter = TaxiPresenter(this, model)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.taxiToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        findViewById<ListView>(R.id.taxiList).setOnItemClickListener { parent, view, position, id ->
            onTaxiItemClicked(parent, view, position, id)
        }
        // Skips the list's own onDraw; the rows still draw.
        findViewById<ListView>(R.id.taxiList).setWillNotDraw(true)
    }

    private fun onTaxiItemClicked(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        presenter.onTaxiSelected(position)
        // Selection is updated first so the refreshed list shows it; the cast expects the
        // TaxiAdapter set in showServices.
        val adapter = parent.adapter as TaxiAdapter
        adapter.notifyDataSetChanged()
    }

    fun goToMainActivity(view: View) {
        // Takes a View so it can serve as a click handler; any navigation follows only if the
        // presenter calls openIntro or openMain.
        presenter.onNextClicked()
    }
}
