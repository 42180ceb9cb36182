/*
 * Builds the vote prompt as a DialogFragment: create() stores the VoteInfo as JSON in the
 * fragment's arguments, and onCreateDialog reads it back and lays out a five-star bar above a
 * comment field. On OK, sendVote copies the form into a VoteRequest and posts it through
 * ApiService.
 */
package vote

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.api.VoteRequest
import app.client.ApiClient
import app.network.ApiCall
import app.order.VoteInfo
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.network.retrofit.ApiService

/**
 * The rating prompt for the last order's driver. The form carries the order as the status poller
 * read it: expiryMonth = FID, token = FDRI, cvc = FDRI_TAXI, holderName = FOT, expiryYear = FOTID.
 */
class VoteDialogFactory(private val voteInfo: VoteInfo) {

    fun create(): DialogFragment {
        val dialog = VoteDialog()
        // Arguments survive the fragment being recreated, for example on rotation, so the form is
        // rebuilt from them rather than held in a field.
        dialog.arguments = Bundle().apply { putString(ARG_VOTE_INFO, Gson().toJson(voteInfo)) }
        return dialog
    }

    /** Stars and a comment; sending posts the "vote" action; sending or cancelling drops the stored form. */
    class VoteDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Parsed again on each dialog creation from the arguments create() set; a VoteDialog
            // built without create() has no arguments, and requireArguments throws.
            val voteInfo = Gson().fromJson(requireArguments().getString(ARG_VOTE_INFO), VoteInfo::class.java)
            val ratingBar = RatingBar(requireContext())
            ratingBar.numStars = 5
            ratingBar.stepSize = 1f
            // The bar starts full, in whole-star steps, so pressing OK without touching it sends
            // 5.0.
            ratingBar.rating = 5f
            val comment = EditText(requireContext())
            comment.setHint(R.string.vote_comment_hint)
            val layout = LinearLayout(requireContext())
            layout.orientation = LinearLayout.VERTICAL
            layout.addView(ratingBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            layout.addView(comment)

            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.vote_title)
                .setView(layout)
                .setPositiveButton(R.string.ok) { _, _ -> sendVote(voteInfo, ratingBar.rating, comment.text.toString()) }
                .setNegativeButton(R.string.cancel) { _, _ -> App.prefs.setVoteInfo(null) }
                .create()
        }

        private fun sendVote(voteInfo: VoteInfo, rating: Float, comment: String) {
            val request = VoteRequest()
            // Keeps only digits and plus signs: "+1 (23) 4-5" is sent as "+12345".
            request.setPhoneNumber(App.prefs.getPhoneNumber().replace("[^\\d+]".toRegex(), ""))
            request.setOrderId(voteInfo.expiryMonth)
            request.setFdr(voteInfo.token)
            request.setFtaxi(voteInfo.cvc)
            request.setOrderTaxi(voteInfo.holderName)
            request.setOrderTaxiId(voteInfo.expiryYear)
            request.setRating(rating)
            request.setComment(comment)
            // The vote time is in whole seconds since the epoch.
            request.setVoteTime(System.currentTimeMillis() / 1000)
            // The callback is empty and the stored form is cleared right after queuing, whatever
            // the server answers.
            ApiCall(ApiClient.getRetrofit().create(ApiService::class.java).sendVote(request)).enqueue { }
            App.prefs.setVoteInfo(null)
        }
    }

    private companion object {
        const val ARG_VOTE_INFO = "vote_info"
    }
}
