package app.address

import com.pk.taxiclient.App

/**
 * One side-menu entry: its title (a string resource) and its icon (a mipmap resource name).
 */
class SideMenuItem(val titleRes: Int, val icon: String) {
    /** The title text in the app's current language. */
    val name: String
        get() = App.instance.getString(titleRes)
}
