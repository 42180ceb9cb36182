/*
 * Callbacks for position-based selection, creation and back/next navigation.
 */
package cards;

public interface CardItemView {

    void onTaxiSelected(int position);

    void onCreate();

    void onBackClicked();

    void onNextClicked();
}
