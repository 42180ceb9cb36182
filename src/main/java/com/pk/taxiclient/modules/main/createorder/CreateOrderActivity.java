/*
 * Runs the order-confirmation screen as the passive view of a CreateOrderPresenter: onCreate
 * builds the presenter from the launching Intent's order data and asks it to fill the screen, and
 * the presenter answers through the CreateOrderView callbacks below. User actions go back to the
 * presenter: tariff and card picks, option toggles, cost buttons and the create button. Results
 * leave through setResult, either by finishing or by going back. The only state shared across
 * calls is the presenter and the two adapters, each of which is replaced on every show call.
 */
package com.pk.taxiclient.modules.main.createorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import android.view.WindowManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.address.ui.CardListAdapter;
import app.address.ui.ExtraOptionsAdapter;
import app.address.ui.TariffAdapter;
import models.Address2;
import app.api.CityListResponse;
import app.booking.BookingRepository;
import app.booking.OrderPresenter;
import app.resources.ViewIds;
import app.options.ExtraOption;
import app.log.Logger;
import app.createorder.CreateOrderPresenter;
import order.CreateOrderView;
import app.order.PaymentType;
import app.order.SavedCard;
import app.settings.OrderOption;
import app.settings.RemoteConfigManager;
import app.address2.TripDetails;
import app.card.ExtraCommentView;
import app.card.ExtraOptionView;

import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.IntentKey;
import com.pk.taxiclient.libs.RequestCode;
import com.pk.taxiclient.modules.payment.addcardfondy.AddCardFondyActivity;
import com.pk.taxiclient.widget.AddressView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateOrderActivity
    extends AppCompatActivity implements CreateOrderView, TariffAdapter.OnTariffClickListener,
    CardListAdapter.OnCardSelectedListener, ExtraOptionsAdapter.OnOptionsChangedListener {

    /**
     * Replaced by each showTariffs call; onTariffSelected callbacks come from whichever instance
     * is current.
     */
    private TariffAdapter tariffAdapter;
    /**
     * Rebuilt by each showCards call that has showCards set to true.
     */
    private CardListAdapter paymentAdapter;

    public final CreateOrderPresenter getPresenter() {
        return this.presenter;
    }

    public final void setPresenter(CreateOrderPresenter createOrderPresenter) {
        this.presenter = createOrderPresenter;
    }
    /**
     * Assigned only in buildOrder, so it is null until onCreate has run that step.
     */
    public CreateOrderPresenter presenter;


    /**
     * Wires the presenter with a fresh BookingRepository and hands it the ORDER_INFO extra;
     * getStringExtra gives null when the extra is absent, and that null is passed on as is.
     */
    private final void buildOrder() {
        BookingRepository bookingRepository = new BookingRepository();
        setPresenter(new OrderPresenter(this, bookingRepository));
        getPresenter().packOrder(getIntent().getStringExtra(IntentKey.ORDER_INFO.value()));
    }

    /**
     * The minus and plus cost buttons stay visible only when remote config enables added cost;
     * otherwise both are set to GONE, which also frees their layout space.
     */
    private final void hideUnavailableOptions() {
        if (RemoteConfigManager.INSTANCE.isAddCostEnabled()) {
            return;
        }

        ((ImageButton) findViewById(ViewIds.minusCostButton)).setVisibility(View.GONE);
        ((ImageButton) findViewById(ViewIds.plusCostButton)).setVisibility(View.GONE);
    }

    private final void putResult(String type, String result) {
        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent.putExtra(type, result);
        // The Intent only carries the extra, its target class plays no part in
        // the result.
        setResult(RESULT_OK, intent);
    }

    private static final void ignoreDialog(DialogInterface dialog, int which) {
    }

    private static final void ignoreCancel(DialogInterface dialog, int which) {
    }

    /**
     * The positive button of the no-card dialog calls only the presenter's onClose; the dialog
     * itself is dismissed by AlertDialog's default button handling.
     */
    private static final void openAddCardDialog(CreateOrderActivity activity, DialogInterface dialog, int which) {
        activity.getPresenter().onClose();
    }

    /**
     * Asks for the keyboard to start hidden; onResume later sets the mode again.
     */
    private final void adjustSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Starts with the options list and comment container hidden. It then puts a header toggle at
     * index 0 of the header container, so the toggle sits above any views that container already
     * holds.
     */
    @Override
    public void initOptions(ArrayList<CityListResponse.PayOption> payOptionArrayList) {
        ((RecyclerView) findViewById(ViewIds.optionsList)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(ViewIds.commentContainer)).setVisibility(View.GONE);

        ExtraOptionView extraOptionView = new ExtraOptionView(this);
        // The last four constructor arguments are passed exactly as written.
        ExtraOption extraOption = new ExtraOption(OrderOption.EXTRA_OPTION_HEADER, false, null, null, 12, null);
        extraOptionView.setExtraOption(extraOption);

        // Shows the options list only while the header option is checked
        class RecyclerVisibility
            extends Lambda<Object>
            implements Function0<Object> {

            RecyclerVisibility() {
                super(0);
            }

            @Override
            public Object invoke() {
                update();
                return Unit.INSTANCE;
            }

            public final void update() {
                RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.optionsList);
                // Reads the option's checked flag each time it runs, so the list follows the
                // current state of the header toggle.
                recyclerView.setVisibility(extraOption.isChecked() ? View.VISIBLE : View.GONE);
            }
        }

        extraOptionView.setNeedUpdateCost(new RecyclerVisibility());
        ((LinearLayout) findViewById(ViewIds.optionsHeaderContainer)).addView(extraOptionView, 0);

        // Adapter changes reach onOptionsChanged, which forwards the whole list to the presenter's
        // applyOptions.
        ExtraOptionsAdapter optionsAdapter = new ExtraOptionsAdapter(payOptionArrayList);
        ((RecyclerView) findViewById(ViewIds.optionsList)).setAdapter(optionsAdapter);
        optionsAdapter.setListener(this);
    }

    @Override
    public void onTariffSelected(TripDetails aService, int position) {
        // Records the selection before asking for an estimate, so the request follows the newly
        // chosen tariff.
        getPresenter().onServiceSelected(position, aService);
        getPresenter().requestEstimate();
    }

    @Override
    public void hideLoading() {
        // Guarded against a missing progress bar. The flag is cleared either way, because
        // showLoading makes the whole window ignore touches until that happens.
        if(findViewById(ViewIds.progressBar) != null) {
            ((ProgressBar) findViewById(ViewIds.progressBar)).setVisibility(View.INVISIBLE);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setCurrency(String currency) {
        ((TextView) findViewById(ViewIds.currencyText)).setText(currency);
    }

    @Override
    public void updateOptions(ArrayList<CityListResponse.PayOption> payOptionArrayList) {
        // Swaps in a new adapter for the same list view without adding another header toggle,
        // which differs from initOptions.
        ExtraOptionsAdapter optionsAdapter = new ExtraOptionsAdapter(payOptionArrayList);
        ((RecyclerView) findViewById(ViewIds.optionsList)).setAdapter(optionsAdapter);
        optionsAdapter.setListener(this);
    }

    @Override
    public void showLoading() {
        ((ProgressBar) findViewById(ViewIds.progressBar)).setVisibility(View.VISIBLE);
        // Blocks input while loading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The result is stored before finish so it is delivered to the caller.
     */
    @Override
    public void finishWithResult(String type, String result) {
        putResult(type, result);
        finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void cardClicked(View view) {
    }

    public final void cashClicked(View view) {
    }

    public final void createOrder(View view) {
        getPresenter().createOrder();
    }

    @Override
    public void setCostInfo(String text) {
        ((TextView) findViewById(ViewIds.costInfoText)).setText(text);
    }

    /**
     * When showCards is false the list becomes INVISIBLE and keeps its space, and the current
     * adapter is left untouched. When it is true a new adapter is built and bound on every call.
     */
    @Override
    public void showCards(boolean showCards, ArrayList<SavedCard> arrayList, int selected) {
        if (!showCards) {
            ((RecyclerView) findViewById(ViewIds.cardsList)).setVisibility(View.INVISIBLE);
            return;
        }
        ((RecyclerView) findViewById(ViewIds.cardsList)).setVisibility(View.VISIBLE);
        this.paymentAdapter = new CardListAdapter(arrayList);
        ((RecyclerView) findViewById(ViewIds.cardsList))
            .setAdapter(paymentAdapter);

        paymentAdapter.setListener(this);
        paymentAdapter.setCards(arrayList);
    }

    /**
     * The cost text is set to GONE, but currency and info are set to INVISIBLE, so those two keep
     * their space while the spinner shows. hideCostLoading reverses all four.
     */
    @Override
    public void showCostLoading() {
        ((TextView) findViewById(ViewIds.costText)).setVisibility(View.GONE);
        ((TextView) findViewById(ViewIds.currencyText)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(ViewIds.costInfoText)).setVisibility(View.INVISIBLE);
        ((ProgressBar) findViewById(ViewIds.costProgress)).setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageDialog(String message) {
        // Cancelable, so a back press or an outside tap closes it; its only button just dismisses.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setCancelable(true);
        localBuilder.setTitle(R.string.message);
        localBuilder.setMessage(message);
        localBuilder
            .setPositiveButton(R.string.ok, (dialog, i) -> ignoreDialog(dialog, i));
        localBuilder
            .create().show();
    }

    /**
     * Rebinds a new adapter on each call. With an empty list nothing is selected and the presenter
     * is not told.
     */
    @Override
    public void showTariffs(ArrayList<TripDetails> aServices, int selected) {
        this.tariffAdapter = new TariffAdapter(aServices);
        ((RecyclerView) findViewById(ViewIds.tariffsList))
            .setAdapter(this.tariffAdapter);

        tariffAdapter.setOnTariffClickListener(this);
        tariffAdapter.updateTariffs(aServices);
        if (!aServices.isEmpty()) {
            tariffAdapter.selectTariffAt(selected);
            // The presenter gets the adapter's resulting selection. For example, with selected 2
            // the adapter reports index 2 and onServiceSelected(2, aServices.get(2)) is called. If
            // the adapter reports 0, element 0 is used instead of selected.
            if (tariffAdapter.getSelectedIndex() == 0) {
                getPresenter().onServiceSelected(0, aServices.get(0));
            } else {
                getPresenter().onServiceSelected(selected, aServices.get(selected));
            }
        }
    }

    @Override
    public void hideCostLoading() {
        ((ProgressBar) findViewById(ViewIds.costProgress)).setVisibility(View.GONE);
        ((TextView) findViewById(ViewIds.costText)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.currencyText)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.costInfoText)).setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastRes(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showExtraOptions(ArrayList<ExtraOption> oExtraOptions) {
        // Walks the options once and builds views only for COMMENT and PRE_ORDER types; every
        // other type is skipped.
        Iterable<IndexedValue<ExtraOption>> indexedOptions = CollectionsKt.withIndex(oExtraOptions);
        Iterator<IndexedValue<ExtraOption>> localIterator = indexedOptions.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }

            IndexedValue<ExtraOption> indexedOption = localIterator.next();
            if (indexedOption
                .getValue().getType() == OrderOption.COMMENT) {
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.INSTANCE;
                // A comment option is shown only while remote config enables comments.
                if (remoteConfigManager.isCommentsEnabled()) {
                    if (remoteConfigManager.isCommentsEnabled()) {
                        // Each comment option adds its own header toggle at the top of the comment
                        // header container, and its ExtraCommentView goes into the comment
                        // container.
                        ExtraOptionView extraOption =
                            new ExtraOptionView(this);
                        ExtraOption option =
                            new ExtraOption(OrderOption.COMMENT_HEADER, false, null, null, 12, null);
                        extraOption.setExtraOption(option);

                        // Shows the comment field only while the header option is checked
                        class CommentVisibility extends Lambda<Object> implements Function0<Object> {

                            CommentVisibility() {
                                super(0);
                            }

                            @Override
                            public Object invoke() {
                                update();
                                return Unit.INSTANCE;
                            }

                            public final void update() {
                                // Controls the same container that initOptions hides, so the
                                // comment field appears only after the header is checked.
                                if (option.isChecked()) {
                                    ((LinearLayout) findViewById(ViewIds.commentContainer)).setVisibility(View.VISIBLE);
                                } else {
                                    ((LinearLayout) findViewById(ViewIds.commentContainer)).setVisibility(View.GONE);
                                }
                            }
                        }
                        extraOption.setNeedUpdateCost(new CommentVisibility());
                        ((LinearLayout) findViewById(ViewIds.commentHeaderContainer)).addView(extraOption, 0);
                        ExtraCommentView extraComment = new ExtraCommentView(this);
                        extraComment.setExtraOption(indexedOption.getValue());
                        ((LinearLayout) findViewById(ViewIds.commentContainer)).addView(extraComment);
                    }
                }
            }
            // A pre-order option is shown without a separator, and toggling it asks the presenter
            // for a fresh estimate because it can change the cost.
            if (indexedOption.getValue().getType() == OrderOption.PRE_ORDER) {
                ExtraOptionView extraOption = new ExtraOptionView(this);
                extraOption.setExtraOption(indexedOption.getValue());
                extraOption.hideSeparator();

                class PreOrderCostUpdate extends Lambda<Object> implements Function0<Object> {
                    PreOrderCostUpdate() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        update();
                        return Unit.INSTANCE;
                    }

                    public final void update() {
                        getPresenter().requestEstimate();
                    }
                }
                extraOption.setNeedUpdateCost(new PreOrderCostUpdate());
                Logger.logDebug(
                    indexedOption.getValue().getType().toString()
                );
                ((LinearLayout) findViewById(ViewIds.preOrderContainer)).addView(extraOption);
            }
        }
    }

    /**
     * Maps the row position to a payment type: 0 is cash, 1 is the driver's card, and anything
     * else uses the given saved card. For example, position 3 calls setCard(card).
     */
    @Override
    public void onCardSelected(SavedCard card, int position) {
        if (position == 0) {
            getPresenter().selectCash();
            return;
        }
        switch (position) {
            case 1:
                getPresenter().selectDriverCard();
                break;
            default:
                getPresenter().setCard(card);
                break;
        }
    }

    /**
     * Takes a View so it can be used as a click handler; the cost change itself is done in the
     * presenter.
     */
    public final void minusCost(View view) {
        getPresenter().decreaseAddCost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the CARD request is handled; all other results are ignored.
        if (resultCode != RESULT_OK || requestCode != RequestCode.CARD.value()) {
            return;
        }

        // A result without data is dropped, and the presenter receives the CARD extra, which may
        // be null.
        if (data != null) {
            getPresenter().restoreCard(data.getStringExtra(IntentKey.CARD.value()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById, and buildOrder has to run before the
        // presenter calls that follow, or getPresenter would return null.
        setContentView(R.layout.activity_create_order);
        setSupportActionBar(((Toolbar) findViewById(ViewIds.toolbar)));
        buildOrder();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // These calls fill the screen through the view callbacks above, so the views they touch
        // must already exist in the layout.
        getPresenter().showStops();
        getPresenter().loadTaxiList();
        getPresenter().loadPaymentTypes();
        getPresenter().showCurrency();
        getPresenter().showPrice();
        getPresenter().showAddedCost();
        getPresenter().showPayOptions();
        getPresenter().refreshPaymentType();
        // Runs after the presenter setup, so the cost buttons end up hidden when added cost is
        // disabled.
        hideUnavailableOptions();
        adjustSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Window.setSoftInputMode replaces the whole mode value, so from each resume on the window
        // uses adjust-nothing rather than the state set in onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only asks the presenter to save order state; the activity is not finished
        // here, and returning true marks the event as handled.
        getPresenter().saveOrderState();
        return true;
    }

    @Override
    public void onOptionsChanged(ArrayList<CityListResponse.PayOption> arrayList) {
        getPresenter().applyOptions(arrayList);
    }

    /**
     * Not cancelable, so the user has to choose one of the two buttons to close it.
     */
    @Override
    public void showNoCardDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(R.string.message);
        localBuilder.setCancelable(false);
        localBuilder.setMessage(R.string.error_no_card);
        localBuilder.setNegativeButton(R.string.cancel, (dialog, i) -> ignoreCancel(dialog, i));
        localBuilder.setPositiveButton(R.string.add_button_title, (dialog, i) -> openAddCardDialog(this, dialog, i));
        localBuilder.create().show();
    }

    public final void plusCost(View view) {
        getPresenter().increaseAddCost();
    }

    @Override
    public void openAddCard() {
        // The add-card screen's reply comes back through onActivityResult under the same CARD
        // request code.
        startActivityForResult(new Intent(this, AddCardFondyActivity.class), RequestCode.CARD.value());
    }

    /**
     * The first address becomes START, the last becomes FINAL, and those in between become
     * INTERMEDIATE with a divider. For example, three addresses give START, INTERMEDIATE, FINAL. A
     * single address is only START because index 0 is checked first. Views are appended, and
     * existing children are not removed.
     */
    @Override
    public void showAddresses(ArrayList<Address2> addresses) {
        Iterable<IndexedValue<Address2>> indexedAddresses = CollectionsKt.withIndex(addresses);
        Iterator<IndexedValue<Address2>> localIterator = indexedAddresses.iterator();
        while (localIterator.hasNext()) {
            AddressView view;
            IndexedValue<Address2> it = localIterator.next();
            int position = it.getIndex();
            // First address is the start, last one the destination, the rest are stops
            if (position == 0) {
                view =
                    new AddressView(this, AddressView.Type.START);
                view.setAddress(it.getValue());
            } else if (position != addresses.size() - 1) {
                view = new AddressView(
                    this, AddressView.Type.INTERMEDIATE
                    );
                view.setType(AddressView.Type.INTERMEDIATE);
                view.setAddress(it.getValue());
                view.showDivider();
            } else {
                view = new AddressView(this, AddressView.Type.FINAL);
                view.setAddress(it.getValue());
            }
            ((LinearLayout) findViewById(ViewIds.addressesContainer)).addView(view);
        }
    }

    @Override
    public void backWithResult(String type, String result) {
        putResult(type, result);
        onBackPressed();
    }

    @Override
    public void setCost(int paymentAmount) {
        ((TextView) findViewById(ViewIds.costText)).setText(String.valueOf(paymentAmount));
    }

    @Override
    public void setPaymentType(PaymentType type) {
    }

}
