/*
 * Lists the city's extra pay options, each with a name, a cost in hryvnia and a switch. bind
 * stores the option in the switch's tag. A tap on the switch uses that tag to find the entry in
 * the shared list, writes the switch state into its selected flag, and then passes the whole list
 * to the listener.
 */
package app.address.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.CityListResponse
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import java.util.ArrayList

class ExtraOptionsAdapter(private var options: ArrayList<CityListResponse.PayOption>) : RecyclerView.Adapter<ExtraOptionsAdapter.ExtraOptionViewHolder>() {

    private var listener: OnOptionsChangedListener? = null


    fun setListener(listener: OnOptionsChangedListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: ExtraOptionViewHolder, position: Int) {
        val option: CityListResponse.PayOption = options[position]
        holder.bind(option)
        // A click listener fires only on user taps, so setting isChecked in bind does not write
        // back into the list.
        holder.optionSwitch?.setOnClickListener { v ->
            val payOption: CityListResponse.PayOption = v.tag as CityListResponse.PayOption
            // indexOf returns the first list element equal to the tagged option, and that entry's
            // selected flag is updated in place.
            val selectedOption: CityListResponse.PayOption? = options[options.indexOf(payOption)]
            selectedOption?.selected = (v as Switch).isChecked
            // The listener receives the same list object the adapter holds, not a copy.
            listener?.onOptionsChanged(options)
        }
        holder.optionSwitch?.setOnCheckedChangeListener() { v, isChecked -> {

        } }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtraOptionViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return ExtraOptionViewHolder(inflater, parent)
    }

    class ExtraOptionViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.extra_options_item, parent, false)) {
        var optionSwitch: Switch? = null
        private var nameText: TextView? = null
        private var costText: TextView? = null
        init {
            nameText = itemView.findViewById(R.id.optionName)
            costText = itemView.findViewById(R.id.costTextView)
            optionSwitch = itemView.findViewById(R.id.optionSwitch)
        }
        fun bind(option: CityListResponse.PayOption?) {
            nameText?.text = option?.name
            // The cost is followed by the hryvnia sign, for example 25 gives "25₴".
            costText?.text = option?.cost.toString() + "₴"
            optionSwitch?.isChecked = option!!.selected
            // The tag links the switch to its current option and is overwritten each time the view
            // is rebound.
            optionSwitch?.tag = option
        }
    }

    interface OnOptionsChangedListener {
        fun onOptionsChanged(options: ArrayList<CityListResponse.PayOption>)
    }
}
