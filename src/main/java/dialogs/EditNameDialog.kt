package dialogs

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.pk.taxiclient.R

/**
 * Renames a saved address: the field starts with its present name, and the dialog can be cancelled.
 */
class EditNameDialog : NameDialog() {

    override val titleRes: Int = R.string.edit

    override fun setUp(builder: AlertDialog.Builder, input: EditText) {
        input.setText(picked?.name)
        input.setSelection(input.text.length)
        builder.setNegativeButton(R.string.cancel, null)
    }
}
