package cardcontract

import com.cloudipsp.android.Receipt

/** The add-card screen's presenter: the paid verification order's receipt goes to the server. */
interface CardPresenter {
    fun onPaidProcessed(receipt: Receipt)

    fun retry()

    fun cancel()
}
