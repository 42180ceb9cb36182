package ui;

/**
 * A screen with a progress indicator.
 */
public interface LoadingView {
    void showProgress();

    void hideProgress();
}
