package app.flow;

import app.address2.AddressBook;
import java.util.ArrayList;
import ui.BaseView;
import ui.ErrorView;
import ui.LoadingView;
import ui.OrderActivity;

/**
 * Implementers must satisfy the base, error, loading and order contracts as well as the search
 * methods below.
 */
public interface SearchView extends BaseView,
        ErrorView, LoadingView, OrderActivity {
    void showLoading();

    /* ────── Данные ────── */
    void showAddresses(ArrayList<AddressBook> addresses, String query);

    /* ────── UI-состояние ────── */
    void hideKeyboard();

    void clearResults();

    /* ────── Действия из списка ────── */
    void selectItem(int iIdx);

}
