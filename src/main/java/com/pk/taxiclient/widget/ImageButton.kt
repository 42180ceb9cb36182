package com.pk.taxiclient.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The app's image button (address rows' delete button); a plain android.widget.ImageButton.
 */
class ImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.imageButtonStyle
) : android.widget.ImageButton(context, attrs, defStyleAttr)
