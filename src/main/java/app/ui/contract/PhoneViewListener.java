/*
 * Callbacks for confirm, cancel and dismiss actions on a phone view.
 */
package app.ui.contract;

public interface PhoneViewListener {
    void onConfirm();
    void onCancel();
    void onDismiss();
}
