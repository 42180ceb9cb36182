/*
 * Binds one saved-card row: it shows the masked number, picks a card-type icon and marks the
 * selected card, then routes delete and row taps to the CardActionListener.
 */
package app.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.order.SavedCard
import app.cards.CardActionListener
import com.pk.taxiclient.R

class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val cardTypeImage: ImageView? = view.findViewById(ViewIds.cardTypeImage)
    private val cardNumberText: TextView? = view.findViewById(ViewIds.cardNumberText)
    private var deleteButton: ImageView? = view.findViewById(ViewIds.deleteButton)
    private val defaultIcon = view.findViewById<ImageView>(ViewIds.defaultIcon)

    fun bind(card: SavedCard, delegate: CardActionListener) {
        cardNumberText?.text = card.formattedMasked

        // Matching ignores case, and any type other than unknown or visa gets the master card
        // icon.
        when (card.type.lowercase()) {
            "unknown" -> cardTypeImage?.setImageResource(R.drawable.ic_card_unknown)
            "visa" -> cardTypeImage?.setImageResource(R.drawable.ic_card_visa)
            else -> cardTypeImage?.setImageResource(R.drawable.ic_card_master_card)
        }

        // INVISIBLE rather than GONE keeps the row layout the same whether or not the card is
        // selected.
        defaultIcon.visibility = if (card.isSelected) View.VISIBLE else View.INVISIBLE

        deleteButton?.setOnClickListener { delegate.onDelete(card) }
        itemView.setOnClickListener { delegate.onSelect(card) }
    }
}
