/*
 * Shows saved payment methods as a RecyclerView list in which exactly one row looks selected: that
 * row is fully opaque with its card view and selection icon shown, while every other row is dimmed
 * to half alpha with both hidden. The shared state is selectedIndex. setCards keeps it or resets
 * it, and row clicks overwrite it. Both paths report the choice to the listener and redraw all
 * rows. Null entries stand for non-card methods, which the holder labels by row position. Set the
 * listener before setCards so that it receives the initial selection.
 */
package app.address.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.order.SavedCard
import com.pk.taxiclient.R
import java.util.ArrayList

/**
 * The list given to the constructor is shown until setCards replaces it, and no selection is
 * reported until then.
 */
class CardListAdapter(private var cards: ArrayList<SavedCard>) : RecyclerView.Adapter<CardListAdapter.CardViewHolder>() {

    private var listener: OnCardSelectedListener? = null
    private var displayedCards: ArrayList<SavedCard> = ArrayList()
    private var selectedCard: SavedCard? = null
    private var selectedIndex: Int = 0
    /**
     * Row clicks change the selection only while this is true.
     */
    private var selectionEnabled= true

    fun setCards(cards: ArrayList<SavedCard>) {
        this.cards = cards
        displayedCards = cards
        // The old index is kept while it is still in range, else it falls back to the first item.
        // For example, with 3 cards and index 2, 2 >= 2 keeps card 2; with 2 cards and index 2, 1
        // >= 2 fails and index 0 is used. For an empty list neither branch runs, so both fields
        // keep their previous values.
        if(cards.size-1 >= selectedIndex){
            selectedCard = cards[selectedIndex]
        }else if(cards.size>0){
            selectedCard = cards[0]
            selectedIndex = 0
        }
        // The listener is called on every replacement, even when the index is unchanged, so the
        // receiver can refresh with the new list's entry.
        listener?.onCardSelected(selectedCard, selectedIndex)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnCardSelectedListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val data: SavedCard? = cards[position]
        holder.bind(data)
        // The look depends only on selectedIndex, so rebinding every row is enough to move the
        // highlight.
        if (selectedIndex == holder.adapterPosition) {
            holder.itemContainer?.alpha = 1F
            holder.cardView?.visibility = View.VISIBLE
            holder.selectionIcon?.visibility = View.VISIBLE
        } else {
            holder.itemContainer?.alpha = 0.5F
            holder.cardView?.visibility = View.GONE
            holder.selectionIcon?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // Clicks look up the card in this list, which is taken from cards each time a holder is
        // created or setCards replaces the list.
        displayedCards = cards
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // The position passed here is the holder's adapter position at click time, not the
        // position it was created for.
        return CardViewHolder(inflater, parent).setOnItemClickListener { position, _ ->
            if(selectionEnabled) {
                val card: SavedCard? = displayedCards[position]
                selectedIndex = position
                // A full refresh is needed because the previously selected row must also be
                // rebound to its dimmed look.
                notifyDataSetChanged()
                listener?.onCardSelected(card, position)
            }

        }
    }

    /**
     * The selection views are public so the adapter can toggle them, and the text views stay
     * private to bind.
     */
    class CardViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.card_item, parent, false)) {
        var selectionIcon: ImageView? = null
        var cardView: CardView? = null
        var itemContainer: FrameLayout? = null

        private var cashTitleText: TextView? = null
        private var cardNameText: TextView? = null
        private var cardNumberText: TextView? = null
        private var paymentTypeIcon: ImageView? = null
        private var cardTitleContainer: LinearLayout? = null


        init {
            cashTitleText = itemView.findViewById(R.id.cash_title)
            cardNameText = itemView.findViewById(R.id.card_name)
            cardNumberText = itemView.findViewById(R.id.card_number)
            selectionIcon = itemView.findViewById(R.id.selection_icon)
            paymentTypeIcon = itemView.findViewById(R.id.payment_type_ico)
            cardView = itemView.findViewById(R.id.card_view)
            itemContainer = itemView.findViewById(R.id.item_container)
            cardTitleContainer = itemView.findViewById(R.id.card_title_container)
        }
        /**
         * A null card is labelled by its row: 0 is cash and 1 is the driver-card option, while any
         * other row returns without touching its views. For a real card the number shows only the
         * last four characters of masked, for example "XXXXXXXX5678" becomes "**** 5678".
         */
        fun bind(card: SavedCard?) {
            if(card==null) {
                when(adapterPosition) {
                    0 -> {
                        cashTitleText?.visibility = View.VISIBLE
                        cashTitleText?.setText(R.string.cash_title)
                        cardTitleContainer?.visibility = View.GONE
                        paymentTypeIcon?.setImageResource(R.drawable.ic_cash)
                    }
                    1 -> {
                        cashTitleText?.visibility = View.VISIBLE
                        cashTitleText?.setText(R.string.to_driver_card_title)
                        cardTitleContainer?.visibility = View.GONE
                        paymentTypeIcon?.setImageResource(R.drawable.ic_to_driver_card)
                    }
                    else -> {
                        return
                    }
                }
            }else {
                cashTitleText?.visibility = View.GONE
                cardTitleContainer?.visibility = View.VISIBLE
                paymentTypeIcon?.setImageResource(R.drawable.ic_card_ico)
                cardNameText?.text = card.type
                cardNumberText?.text = "**** " + card.masked.substring(card.masked.length - 4)
            }
        }
        /**
         * Both positions are read when the click happens, so they reflect moves since binding. The
         * holder is returned so onCreateViewHolder can chain this call.
         */
        fun setOnItemClickListener(event: (position: Int, layoutPosition: Int) -> Unit) : CardViewHolder {
            itemView.setOnClickListener {
                event(adapterPosition, layoutPosition)
            }
            return this
        }
    }

    interface OnCardSelectedListener {
        /**
         * The card is null when a non-card payment row was chosen.
         */
        fun onCardSelected(card: SavedCard?, position: Int)
    }
}
