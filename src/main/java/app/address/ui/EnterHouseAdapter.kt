/*
 * Feeds a ListView with house names, one row per House in the given list. getView reuses a
 * recycled convertView together with the ViewHolder stored in its tag, so the layout is inflated
 * and findViewById runs only once per row view. Item ids are simply the positions.
 */
package app.address.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import models.House
import com.pk.taxiclient.R
import java.util.ArrayList

class EnterHouseAdapter(private val context: Context, private val houses: ArrayList<House>) : BaseAdapter() {
    override fun getCount(): Int {
        return houses.size
    }

    override fun getItem(position: Int): Any {
        return houses[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null parent means the row's root layout params come from the
            // ListView rather than from the XML.
            view = inflater.inflate(R.layout.enter_house_row, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            // The cast holds because every row view made above gets a ViewHolder tag before it is
            // returned.
            viewHolder = convertView.tag as ViewHolder
        }
        val house: House = houses[position]
        viewHolder.houseText?.text = house.name
        return view
    }

    private class ViewHolder(view: View) {
        var houseText: TextView?

        init {
            houseText = view.findViewById(R.id.enterHouseTxtView)
        }
    }
}
