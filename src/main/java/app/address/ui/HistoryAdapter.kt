/*
 * Feeds a ListView of past orders. Each row shows the full address first and formatLast() on the
 * fifth line. Up to three intermediate stops from addressStrings appear in the middle lines, along
 * with the date and the cost with its currency. Row views are recycled through convertView and a
 * tagged ViewHolder. For that reason getView hides the optional stop lines first and then shows
 * only those this order needs. Without that reset, a short order would keep the stops of a longer
 * one shown before it.
 */
package app.address.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.address.AppEnvironment
import app.address2.HistoryOrder
import app.settings.DatePattern
import com.pk.taxiclient.R
import java.util.ArrayList

class HistoryAdapter(private val context: Context, private val orders: ArrayList<HistoryOrder>, private val currency: String) : BaseAdapter() {
    override fun getCount(): Int {
        return orders.size
    }

    override fun getItem(position: Int): Any {
        return orders[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.history_list_view_adapter, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val order: HistoryOrder = orders[position]

        // These three rows must be reset on each call because a recycled view may still show
        // another order's stops.
        viewHolder.addressLayout2?.visibility = View.GONE
        viewHolder.addressLayout3?.visibility = View.GONE
        viewHolder.addressLayout4?.visibility = View.GONE
        viewHolder.addressText1?.text = order.fullAddress
        viewHolder.addressText5?.text = order.formatLast()
        val addresses = order.addressStrings
        if (addresses.size > 1) {
            viewHolder.addressLayout2?.visibility = View.VISIBLE
            viewHolder.addressText2?.text = addresses[0]
        }
        if (addresses.size > 2) {
            viewHolder.addressLayout3?.visibility = View.VISIBLE
            viewHolder.addressText3?.text = addresses[1]
        }
        if (addresses.size > 3) {
            viewHolder.addressLayout4?.visibility = View.VISIBLE
            viewHolder.addressText4?.text = addresses[2]
        }
        // The timestamp is multiplied by 1000 to turn seconds into milliseconds; the 1000L keeps
        // the product a Long, e.g. 1600000000 becomes 1600000000000.
        viewHolder.dateText?.text = AppEnvironment.formatDate(DatePattern.NEW_DATE_PATTERN.value(), order.timestamp * 1000L)
        // The note field is shown as the cost with a space and the currency, for example "120"
        // plus currency "X" gives "120 X".
        viewHolder.costText?.text = order.note + " " + currency
        return view
    }

    /**
     * Holds all five address lines and their texts so each row view runs findViewById only once.
     */
    private class ViewHolder(view: View) {
        var addressLayout1: LinearLayout?
        var addressLayout2: LinearLayout?
        var addressLayout3: LinearLayout?
        var addressLayout4: LinearLayout?
        var addressLayout5: LinearLayout?
        var addressText1: TextView?
        var addressText2: TextView?
        var addressText3: TextView?
        var addressText4: TextView?
        var addressText5: TextView?
        var dateText: TextView?
        var costText: TextView?

        init {
            addressLayout1 = view.findViewById(R.id.address1Linerlayout)
            addressLayout2 = view.findViewById(R.id.address2Linerlayout)
            addressLayout3 = view.findViewById(R.id.address3Linerlayout)
            addressLayout4 = view.findViewById(R.id.address4Linerlayout)
            addressLayout5 = view.findViewById(R.id.address5Linerlayout)
            addressText1 = view.findViewById(R.id.addressTxtView1)
            addressText2 = view.findViewById(R.id.addressTxtView2)
            addressText3 = view.findViewById(R.id.addressTxtView3)
            addressText4 = view.findViewById(R.id.addressTxtView4)
            addressText5 = view.findViewById(R.id.addressTxtView5)
            dateText = view.findViewById(R.id.dateTxtView)
            costText = view.findViewById(R.id.costTxtView)
        }
    }
}
