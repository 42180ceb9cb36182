package taxipresenter

import cards.CardItemView
import cards.CardListCallback
import cards.CardListView

/**
 * Taxi-service choice after the city: a tap stores the service; Next opens the intro the first
 * time (view.openIntro), the main screen afterwards (view.openMain).
 */
class TaxiPresenter(private val view: CardListCallback, private val model: CardListView) : CardItemView {
    override fun onCreate() = view.showServices(model.services)

    override fun onBackClicked() = model.selectFirstService()

    override fun onTaxiSelected(position: Int) = model.selectService(model.services[position])

    override fun onNextClicked() {
        if (model.isTutorialShown) {
            view.openMain()
        } else {
            model.isTutorialShown = true
            view.openIntro()
        }
    }
}
