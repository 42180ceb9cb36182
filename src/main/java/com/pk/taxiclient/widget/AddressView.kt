package com.pk.taxiclient.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pk.taxiclient.R
import models.Address2

/**
 * One route point in a list of addresses: the point's icon, its address text and, below it, a
 * divider that showDivider turns on.
 */
class AddressView(context: Context, type: Type) : LinearLayout(context) {

    enum class Type { START, INTERMEDIATE, FINAL }

    private val icon = ImageView(context)
    private val text = TextView(context)
    private val divider = View(context)

    init {
        orientation = VERTICAL
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(icon)
        text.setTextColor(context.getColor(R.color.new_black_color))
        row.addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(row)
        divider.setBackgroundColor(context.getColor(R.color.new_gray_color))
        divider.visibility = GONE
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        setType(type)
    }

    fun setType(type: Type) {
        icon.setImageResource(
            when (type) {
                Type.START -> R.drawable.ic_start_point
                Type.INTERMEDIATE -> R.drawable.ic_intermediate_point
                Type.FINAL -> R.drawable.ic_end_point
            }
        )
    }

    /** Shows the address's name when it has one, else its description. */
    fun setAddress(address: Address2) {
        text.text = if (address.name != "") address.name else address.description
    }

    fun showDivider() {
        divider.visibility = VISIBLE
    }
}
