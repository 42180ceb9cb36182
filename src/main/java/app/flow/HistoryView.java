package app.flow;

import app.address2.HistoryOrder;
import java.util.ArrayList;
import ui.BaseView;
import ui.ErrorView;
import ui.LoadingView;
import ui.OrderActivity;

/**
 * Implementers must satisfy the base, error, loading and order contracts as well as the history
 * methods below.
 */
public interface HistoryView extends BaseView,
        ErrorView, LoadingView, OrderActivity {
    void showEmptyText();

    /* ────── Данные ────── */
    void showAddresses(ArrayList<HistoryOrder> addresses, String currency);

    /* ────── UI-состояние ────── */
    void close();

    void hideEmptyText();

    /* ────── Действия из списка ────── */
    void showItemActions(int position);

}
