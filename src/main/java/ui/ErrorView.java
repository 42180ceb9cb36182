package ui;

/**
 * A screen that can show an error text.
 */
public interface ErrorView {
    void showError(String message);
}
