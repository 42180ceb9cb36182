package ui.items;

import java.util.ArrayList;

import app.address.FeedbackItem;
import ui.BaseView;

/**
 * View that shows loaded items and can refresh them.
 */
public interface ItemsView extends BaseView {
    void refresh();
    /**
     * Takes an ArrayList, the same type the repository's getItems returns.
     */
    void showItems(ArrayList<FeedbackItem> items);
}
