package cardimpl

import api.orders.CardManager
import app.api.AddCardRequest
import app.api.CardToken
import app.api.GenericResponse
import app.client.ApiClient
import app.network.ApiCall
import app.network.ApiResult
import app.order.SavedCard
import com.pk.taxiclient.App
import com.pk.taxiclient.libs.network.retrofit.ApiService

/** Sends a new card to the backend (add_payment_card) and keeps it in the local card table. */
class CardModel {

    fun addCard(card: SavedCard, complete: (ApiResult<GenericResponse>) -> Unit) {
        val request = AddCardRequest()
        // keep only digits and '+'
        request.setPhoneNumber(App.prefs.getPhoneNumber().replace("[^\\d+]".toRegex(), ""))
        request.setCard(CardToken(card))
        ApiCall(ApiClient.getRetrofit().create(ApiService::class.java).addCardFondy(request)).enqueue(complete)
    }

    /** Stores the card as the selected one and returns the stored entry. */
    fun saveCard(card: SavedCard): SavedCard = CardManager.instance.saveCard(card)
}
