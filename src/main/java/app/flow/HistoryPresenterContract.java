/*
 * Actions the history screen sends to its presenter, most by list position.
 */
package app.flow;

public interface HistoryPresenterContract {
    void onItemClick(int position);

    void onRepeatOrderReversed(int position);

    void loadHistory();

    void onClose();

    void onRepeatOrder(int position);
}
