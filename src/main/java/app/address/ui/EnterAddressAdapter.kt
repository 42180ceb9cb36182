/*
 * Supplies address suggestion rows to a list view, one per Address2, and reuses inflated rows
 * through a holder kept in the view's tag. Each row gets an icon looked up by name, plus a main
 * line and a detail line whose content depends on which of title, name or description is set.
 */
package app.address.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import models.Address2
import com.pk.taxiclient.R

class EnterAddressAdapter(

    private val contex: Context,
    private val addresses: ArrayList<Address2>,
    private val pointImage: String
) : BaseAdapter() {

    override fun getCount() = addresses.size

    override fun getItem(position: Int): Any = addresses[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * A recycled convertView already carries its holder, so only a fresh inflation creates one,
     * and that inflation passes no parent.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        val holder: ViewHolder
        if (null == convertView) {
            val inflater = contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.enter_address_row, null)

            holder = ViewHolder(view)
            view?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val address: Address2 = addresses[position]
        val pointResourceImage =
            when (pointImage) {
                "ic_history_new" -> R.mipmap.ic_history_new
                else -> R.mipmap.ic_history_new
            }

        // The icon is resolved at run time from the pointImage name among this package's
        // drawables, so the caller can name any drawable.
        val resId = contex.resources
            .getIdentifier(pointImage, "drawable", contex.packageName)
        holder.pointImageView?.setImageResource(resId)

        // Title comes first, with the description below it. Otherwise the name shows with the
        // description plus " - city" when a city is set. Otherwise only the description shows and
        // the detail line is hidden.
        if (address.title != "") {
            holder.mainTextView?.text = address.title
            holder.detailTextView?.visibility = View.VISIBLE
            holder.detailTextView?.text = address.description
        } else if (address.name != "") {
            holder.mainTextView?.text = address.name
            holder.detailTextView?.visibility = View.VISIBLE
            var mAddress = address.description
            if (address.city != "") {
                mAddress += " - ${address.city}"
            }
            holder.detailTextView?.text = mAddress

            // Two reserved names, compared in lower case, replace the icon set above with the work
            // or home point drawable.
            when (address.name.lowercase()) {
                "работа" -> {
                    val resId1 = contex.resources
                        .getIdentifier("ic_work", "mipmap", contex.packageName)
                    holder.pointImageView?.setImageResource(R.drawable.ic_work_point)
                }
                "дом" -> {
                    val resId1 = contex.resources
                        .getIdentifier("ic_home", "mipmap", contex.packageName)
                    holder.pointImageView?.setImageResource(R.drawable.ic_home_point)
                }
            }

        } else {
            holder.mainTextView?.text = address.description
            holder.detailTextView?.visibility = View.GONE
        }
        return view as View
    }

    private class ViewHolder(view: View?) {
        val pointImageView: ImageView? = view?.findViewById(R.id.etrAddrPointImageView)
        val mainTextView: TextView? = view?.findViewById(R.id.mainTxtView)
        val detailTextView: TextView? = view?.findViewById(R.id.detailTxtView)
    }
}
