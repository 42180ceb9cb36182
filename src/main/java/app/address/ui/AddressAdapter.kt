/*
 * Shows the route's addresses as RecyclerView rows, one per Address2, and takes each row's role
 * from its position. onBindViewHolder assigns START, INTERMEDIATE or FINAL, and bind then chooses
 * the icons, the visible controls and the text from that role. The adapter changes the list it was
 * given in place on add, replace and delete, so callers sharing that list see the changes. Taps,
 * deletions and porch edits go out through the three listener interfaces.
 */
package app.address.ui

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import models.Address2
import com.pk.taxiclient.R
import com.pk.taxiclient.widget.ImageButton

class AddressAdapter(list: ArrayList<Address2>) :
    RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    /**
     * Assigning a new list redraws every row, so the point types are worked out again for it.
     */
    var addresses = list
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: OnItemClickListener? = null
    var onAddressDeleteListener: OnAddressDeleteListener? = null
    var onPorchChangeListener: OnPorchChangeListener? = null
    /**
     * When false, row taps are swallowed in onCreateViewHolder and no click is reported.
     */
    var itemClickEnabled = true
    var isEditable = true

    /**
     * The FINAL mark is provisional: the full redraw rebinds every row, and onBindViewHolder works
     * out each type again, so the former last entry becomes INTERMEDIATE.
     */
    fun addAddress(address: Address2) {
        address.pointType = Address2.PointType.FINAL
        addresses.add(address)
        notifyDataSetChanged()
    }

    /**
     * This is empty unless the route has at least two entries, so with a single entry the caller
     * gets "" even though a first address exists.
     */
    fun getFirstAddressName(): String {
        return if (addresses.size > 1) addresses[0]!!.description else ""
    }

    /**
     * Swaps the entry in place and redraws only that row, so the other rows keep their types.
     * After any call, isEditable is false.
     */
    fun replaceAddress(position: Int, address: Address2) {
        if (isEditable) {
            isEditable = false
        }
        addresses.removeAt(position)
        addresses.add(position, address)
        notifyItemChanged(position)
    }

    override fun getItemCount() = addresses.size

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[holder.bindingAdapterPosition]
        // The watcher of this holder's last address goes first, so the bind below writes into none.
        holder.porchWatcher?.let { holder.porchEditText?.removeTextChangedListener(it) }
        when {
            // Position decides the role: three rows become START, INTERMEDIATE and FINAL, and a
            // lone row is START because the first branch wins.
            holder.bindingAdapterPosition == 0 -> address?.pointType = Address2.PointType.START
            holder.bindingAdapterPosition == itemCount - 1 -> address?.pointType =
                Address2.PointType.FINAL
            else -> address?.pointType = Address2.PointType.INTERMEDIATE
        }
        holder.bind(address)
        // The captured address is reported with the position it had. A second tap before the
        // redraw finds no position and does nothing.
        holder.deleteButton?.setOnClickListener {
            val removed = holder.bindingAdapterPosition
            if (removed == RecyclerView.NO_POSITION) return@setOnClickListener
            // The full redraw rebinds the shifted rows, so whichever row is now last gets FINAL.
            addresses.removeAt(removed)
            notifyDataSetChanged()
            onAddressDeleteListener?.onAddressDelete(address, removed)
        }
        // A new watcher is built on each bind and kept on the holder, which is how the next bind
        // finds it to detach.
        holder.porchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.i("TESt", address?.porch.toString())
                Log.i("TESt1", s.toString())
                // Every edit, including clearing the field, is written into the captured address,
                // but only non-empty text is reported.
                address?.porch = s.toString()
                if (s.isNotEmpty()) {
                    val position = holder.bindingAdapterPosition
                    val tag = holder.porchEditText?.tag
                    // The tag holds the position set at the last bind, so reporting only when it
                    // matches the current adapter position skips edits made while the row is
                    // between positions.
                    if (holder.porchEditText != null && tag is Int && position == tag) {
                        onPorchChangeListener?.onPorchChanged(
                            address,
                            holder.porchEditText?.tag as Int
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable) = Unit
        }
        holder.porchEditText?.addTextChangedListener(holder.porchWatcher)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddressViewHolder(LayoutInflater.from(parent.context), parent).apply {
            // This is registered once per holder, so the address is looked up by its position at
            // tap time rather than captured.
            setOnItemClickListener { position, _ ->
                if (itemClickEnabled) {
                    val address = addresses[position]
                    onItemClickListener?.onItemClick(address, position, getFirstAddressName())
                }
            }
        }

    class AddressViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.address_layout_new, parent, false)) {

        private val addressText: TextView? = itemView.findViewById(R.id.address_text_view)
        val deleteButton: ImageButton? = itemView.findViewById(R.id.delete_address_button)
        val addressImage: ImageView? = itemView.findViewById(R.id.address_image_view)
        val porchEditText: EditText? = itemView.findViewById(R.id.porch_edit_text)
        val editImage: ImageView? = itemView.findViewById(R.id.edit_image_view)
        var porchWatcher: TextWatcher? = null

        fun bind(address: Address2?) {
            when (address?.pointType) {
                Address2.PointType.START -> {
                    // A START entry with an empty street is the unfilled pickup: it shows a
                    // placeholder and hides delete, porch and edit.
                    if (address.street == "") {
                        addressText!!.setText(R.string.whence_address)
                        deleteButton!!.visibility = View.GONE
                        porchEditText!!.visibility = View.GONE
                        editImage!!.visibility = View.GONE
                    } else {
                        deleteButton?.visibility = View.GONE
                        porchEditText?.visibility = View.VISIBLE
                        addressImage?.setImageResource(R.drawable.ic_start_point)
                        editImage!!.visibility = View.VISIBLE
                    }
                }

                // Only a filled START row offers the porch field and the edit icon; the other rows
                // show delete instead.
                Address2.PointType.FINAL -> {
                    deleteButton?.visibility = View.VISIBLE
                    porchEditText?.visibility = View.GONE
                    editImage!!.visibility = View.GONE
                    addressImage?.setImageResource(R.drawable.ic_end_point)
                }

                Address2.PointType.INTERMEDIATE -> {
                    deleteButton?.visibility = View.VISIBLE
                    porchEditText?.visibility = View.GONE
                    editImage!!.visibility = View.GONE
                    addressImage?.setImageResource(R.drawable.ic_intermediate_point)
                }

                null -> {}
            }
            // The porch watcher reads this back to check that the row has not moved since this
            // bind.
            porchEditText?.tag = bindingAdapterPosition

            when {
                // Text preference is the name, then "title - street", then the street with ",
                // house" added unless the house is empty or the literal "null". An empty result
                // leaves the old text in place.
                address?.name != "" -> addressText?.setText(address?.name)
                (address?.title ?: "").isNotEmpty() -> {
                    "${address?.title} - ${address?.street}".let { addressText!!.text = it }
                }
                else -> {
                    (address?.street + if ((address?.house
                            ?: "").isNotEmpty() && address?.house != "null"
                    ) {
                        ", ${address?.house ?: ""}"
                    } else {
                        ""
                    }).let { if (it.isNotEmpty()) addressText!!.text = it }
                }
            }.also {
                Log.i("TESt00", address?.porch.toString())
                val porchText = address?.porch ?: ""
                Log.i("TESt3", address?.porch.toString())
                // A porch of the text "null" counts as none and clears the field, so a reused row
                // never keeps the previous address's porch.
                when {
                    porchText.isNotEmpty() && porchText != "null" -> {
                        porchEditText?.setText(porchText)
                        Log.i("TESt4", porchText)
                    }
                    else -> {
                        Log.i("TESt5", porchText)
                        porchEditText?.setText("")
                    }
                }
            }
        }

        fun setOnItemClickListener(event: (bindingAdapterPosition: Int, layoutPosition: Int) -> Unit): AddressViewHolder {
            itemView.setOnClickListener {
                event(bindingAdapterPosition, layoutPosition)
            }
            return this
        }
    }

    interface OnItemClickListener {
        fun onItemClick(address: Address2?, position: Int, startAddress: String)
    }

    interface OnAddressDeleteListener {
        /**
         * Receives the removed address and the index it had before removal; the list is already
         * shorter when this is called.
         */
        fun onAddressDelete(address: Address2, position: Int)
    }

    interface OnPorchChangeListener {
        fun onPorchChanged(address: Address2, position: Int)
    }
}
