/*
 * Feeds the side menu ListView, showing each SideMenuItem's name with an icon that is looked up by
 * name at runtime. Row views are recycled through convertView, with a ViewHolder kept in the view
 * tag so the layout is inflated only once per row view. Item ids are the positions, and getItem
 * returns the typed item rather than Any.
 */
package app.address.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.address.SideMenuItem
import com.pk.taxiclient.R
import java.util.ArrayList

class MenuAdapter(private val context: Context, private val menuItems: ArrayList<SideMenuItem>) : BaseAdapter() {
    override fun getItem(position: Int): SideMenuItem {
        return menuItems[position]
    }

    override fun getCount(): Int {
        return menuItems.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With a null parent, the row's root layout params come from the ListView rather than
            // from the XML.
            view = inflater.inflate(R.layout.menu_list_view, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val menuItem: SideMenuItem = menuItems[position]
        // The icon string is treated as a mipmap resource name in the app's own package;
        // getIdentifier returns 0 when nothing matches, for example "ic_history" resolves to the
        // id of mipmap/ic_history.
        val iconResId: Int = context.resources.getIdentifier(menuItem.icon, "mipmap", context.packageName)
        viewHolder.iconView?.setImageResource(iconResId)
        viewHolder.nameText?.text = menuItem.name
        return view
    }

    private class ViewHolder(view: View) {
        var iconView: ImageView?
        var nameText: TextView?

        init {
            iconView = view.findViewById(R.id.menuItemIcon)
            nameText = view.findViewById(R.id.menuItemNameTxtView)
        }
    }
}
