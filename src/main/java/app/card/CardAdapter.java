/*
 * Shows a list of SavedCard objects in a RecyclerView. onCreateViewHolder inflates one card_row
 * layout per holder, and onBindViewHolder passes the card at the given position, along with the
 * single shared CardActionListener, to the holder's bind.
 */
package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.CardActionListener;
import app.order.SavedCard;

import kotlin.jvm.internal.Intrinsics;

import com.pk.taxiclient.R;

import java.util.ArrayList;

public final class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

    /**
     * The list the caller passes in is stored as is. The adapter must be notified after that list
     * changes for getItemCount and binding to stay consistent.
     */
    private final ArrayList<SavedCard> cards;

    private final Context context;

    private final CardActionListener delegate;

    public CardAdapter(ArrayList<SavedCard> arrayList, Context context,
                       CardActionListener
                               cardActionListener) {
        Intrinsics.checkNotNullParameter(arrayList, "cards");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cardActionListener, "delegate");
        this.cards = arrayList;
        this.context = context;
        this.delegate = cardActionListener;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }


    @Override
    public void onBindViewHolder(CardViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        SavedCard savedCard = this.cards.get(i);
        Intrinsics.checkNotNullExpressionValue(savedCard, "cards[position]");
        viewHolder.bind(savedCard, this.delegate);
    }


    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent is passed so the row's layout params are resolved, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.card_row, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.\u2026.card_row, parent, false)");
        return new CardViewHolder(inflate);
    }
}
