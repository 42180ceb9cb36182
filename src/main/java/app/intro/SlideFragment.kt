/*
 * Builds the slide's view in code, with no layout file: a vertical, centred LinearLayout with a
 * 20sp centred title above the image.
 */
package app.intro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * One intro slide: the "title" argument over the drawable named by the "image" argument.
 */
class SlideFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val title = TextView(context)
        // requireArguments throws when the fragment has no arguments, and a missing "title" leaves
        // the text null.
        title.text = requireArguments().getString("title")
        title.gravity = Gravity.CENTER
        title.textSize = 20f
        layout.addView(title)
        val image = ImageView(context)
        // getIdentifier gives 0 when no drawable has that name, and setImageResource then shows no
        // image.
        image.setImageResource(resources.getIdentifier(requireArguments().getString("image"), "drawable", context.packageName))
        layout.addView(image)
        return layout
    }
}
