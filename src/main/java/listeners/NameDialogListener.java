package listeners;

/**
 * Receives the name typed into a NameDialog or EditNameDialog.
 */
public interface NameDialogListener {
    void onNameEntered(String name);
}
