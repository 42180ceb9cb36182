/*
 * Builds a one-line text dialog with its title, message and OK action set here; subclasses adjust
 * the builder in setUp before the dialog is created.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pk.taxiclient.R
import listeners.NameDialogListener
import models.Address2

/**
 * Asks for the name an address is saved under; OK hands the typed name to the listener.
 */
open class NameDialog : DialogFragment() {

    /**
     * Set through setAddress before showing; its description becomes the message, and null leaves
     * no message.
     */
    protected var picked: Address2? = null
    protected open val titleRes: Int = R.string.add_address
    /**
     * With no listener set, OK only closes the dialog.
     */
    private var listener: NameDialogListener? = null

    fun setAddress(address: Address2) {
        picked = address
    }

    fun setListener(listener: NameDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setSingleLine()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setMessage(picked?.description)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> listener?.onNameEntered(input.text.toString()) }
        // Runs after the OK button is set, so a subclass can add buttons or prefill the field;
        // EditNameDialog adds Cancel and the present name.
        setUp(builder, input)
        return builder.create()
    }

    protected open fun setUp(builder: AlertDialog.Builder, input: EditText) {
    }
}
