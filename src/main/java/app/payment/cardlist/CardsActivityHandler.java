/*
 * One object acts as both the dialog click listener and the swipe-to-refresh listener for a
 * CardsActivity. It forwards each event, together with the held activity, to that activity's
 * static handlers.
 */
package app.payment.cardlist;

import android.content.DialogInterface;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pk.taxiclient.modules.payment.cardlist.CardsActivity;

public final class CardsActivityHandler implements DialogInterface.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public final CardsActivity activity;

    public CardsActivityHandler(CardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        CardsActivity.handleRefresh(this.activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CardsActivity.handleDialogClick(this.activity, dialogInterface, i);
    }
}
