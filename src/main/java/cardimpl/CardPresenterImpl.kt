package cardimpl

import app.order.SavedCard
import cardcontract.CardPresenter
import cardcontract.CardView2
import com.cloudipsp.android.Receipt
import com.google.gson.Gson
import status.ResponseStatus

/**
 * Takes the receipt of the approved verification payment, registers the card with the backend
 * and returns it to the screen. A connection failure offers retry (sends the same card again) or
 * cancel.
 */
class CardPresenterImpl(private val view: CardView2, private val model: CardModel) : CardPresenter {

    private var card: SavedCard? = null

    override fun onPaidProcessed(receipt: Receipt) {
        if (receipt.status != Receipt.Status.approved) {
            finishWithMessage("Не вдалося додати карту!")
            return
        }
        card = SavedCard(receipt.recToken ?: "", receipt.cardType.name, receipt.maskedCard, receipt.cardBin.toString(), 0)
        sendCard()
    }

    override fun retry() {
        sendCard()
    }

    override fun cancel() {
        view.hideProgress()
        view.resetSavingState()
    }

    private fun sendCard() {
        val newCard = card ?: return
        view.showProgress()
        model.addCard(newCard) { result ->
            if (result.status == ResponseStatus.ERROR) {
                view.showConnectionError()
            } else if (result.data?.value == true) {
                view.hideProgress()
                view.resetSavingState()
                view.returnCardResult(Gson().toJson(model.saveCard(newCard)))
            } else {
                finishWithMessage("Не вдалося додати карту!")
            }
        }
    }

    private fun finishWithMessage(message: String) {
        view.hideProgress()
        view.resetSavingState()
        view.showMessage(message)
    }
}
