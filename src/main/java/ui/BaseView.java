package ui;

/**
 * A screen that can show a short message.
 */
public interface BaseView {
    void showMessage(String text);
}
