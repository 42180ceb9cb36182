package cards;

public interface CardItemView {

    void setStatus(int action);

    void showLoading();

    void hideLoading();

    void showEmptyState();
}
