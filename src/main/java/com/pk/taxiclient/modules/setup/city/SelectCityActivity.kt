/*
 * Lets the user pick a city from a list, with a presenter supplying the title and city names and
 * tracking the selection. The intent extra is_from_main_activity shapes the screen: it is passed
 * to CityModel, enables the up arrow and back navigation, and hides the next button. A tap on an
 * item reports its position to the presenter and then refreshes the adapter so the rows redraw.
 * goNext asks the presenter to confirm, which can lead to openMain starting the service choice for
 * a result. When that screen returns result 1, this one finishes too.
 */
package com.pk.taxiclient.modules.setup.city

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.address.ui.StringCityAdapter as CityAdapter
import app.city.CityModel
import app.city.CityPresenter
import com.pk.taxiclient.R
import com.pk.taxiclient.modules.setup.taxi.SelectTaxiActivity
import cityselect.CitySelectPresenter as SelectCityPresenter
import cityselect.CitySelectView as SelectCityView
import java.util.ArrayList

class SelectCityActivity : AppCompatActivity(), SelectCityView {

    private var fromMainActivity = false
    private lateinit var presenter: SelectCityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_city)

        // initPresenter reads the extra that setupToolbar checks, so it has to run first.
        initPresenter()
        setupToolbar()
        presenter.loadTitle()
        presenter.loadCities()
    }

    override fun onBackPressed() {
        // Going back is only allowed when opened from MainActivity
        if (fromMainActivity) {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up goes through onBackPressed so both paths share the fromMainActivity rule; returning
        // true marks the event handled even when nothing happens.
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is not checked: a result of 1 from any started screen closes this one,
        // while RESULT_CANCELED (0) leaves it open.
        super.onActivityResult(requestCode, resultCode, data)
        // Result 1 is what SelectTaxiActivity sets when it moves on, so this screen closes behind
        // it.
        if (resultCode == 1) {
            finish()
        }
    }

    override fun showCities(list: ArrayList<String>) {
        // A new adapter is built for each list the presenter sends and replaces the previous one.
        val cityAdapter = CityAdapter(this, layoutInflater, list)
        findViewById<ListView>(R.id.cityList).adapter = cityAdapter
    }

    override fun setToolbarTitle(title: String) {
        // The toolbar always shows the fixed title
        supportActionBar?.setTitle("\u0412\u0438\u0431\u0435\u0440\u0456\u0442\u044c \u043c\u0456\u0441\u0442\u043e")
    }

    override fun openMain() {
        val intent = Intent(this, SelectTaxiActivity::class.java)
        // This screen stays below the service choice, which finishes it with result 1.
        startActivityForResult(intent, 0)
    }

    private fun initPresenter() {
        // A missing extra defaults to false, which blocks back navigation and keeps the next
        // button visible.
        fromMainActivity = intent.getBooleanExtra("is_from_main_activity", false)
        presenter = CityPresenter(this, CityModel(fromMainActivity))
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.cityToolbar))
        if (fromMainActivity) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        findViewById<ListView>(R.id.cityList).setOnItemClickListener { parent, view, position, id ->
            onCityItemClicked(parent, view, position, id)
        }
        // setWillNotDraw(true) skips the list's own onDraw; its child rows still draw.
        findViewById<ListView>(R.id.cityList).setWillNotDraw(true)
        // The next step is hidden when the screen is opened from MainActivity
        if (fromMainActivity) {
            val nextButton: Button = findViewById(R.id.cityNextButton)
            nextButton.visibility = View.GONE
        }
    }

    private fun onCityItemClicked(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        presenter.onCitySelected(position)
        // The cast expects the adapter installed by showCities; notifyDataSetChanged rebinds the
        // rows so the new selection shows.
        val adapter = parent.adapter as CityAdapter
        adapter.notifyDataSetChanged()
    }

    fun goNext(view: View) {
        presenter.onConfirm()
    }
}
