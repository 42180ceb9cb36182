package taxipresenter

import cards.CardItemView
import cards.CardListCallback
import cards.CardListView

/**
 * Taxi-service choice after the city: a tap stores the service; Next opens the intro the first
 * time (view.onRefreshComplete), the main screen afterwards (view.onLoadStarted).
 */
class TaxiPresenter(private val view: CardListCallback, private val model: CardListView) : CardItemView {
    override fun onCreate() = view.onCardsLoaded(model.cards)

    override fun onBackClicked() = model.clearSelection()

    override fun onTaxiSelected(position: Int) = model.setSelectedCard(model.cards[position])

    override fun onNextClicked() {
        if (model.isLoading) {
            view.onLoadStarted()
        } else {
            model.isLoading = true
            view.onRefreshComplete()
        }
    }
}
