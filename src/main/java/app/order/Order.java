/*
 * Holds the client's taxi order while it is built and after it is placed: route stops, extra
 * options, notes, fare, bonus and tip amounts, payment type and saved card, and the tariff used to
 * build price text. The constructor seeds five disabled options in a fixed order, and the option
 * queries find them by scanning that list. applyOrder overwrites fare, payment type and stops from
 * a server OrderInfo and sets the ordered flag. The lists are returned directly, so a caller that
 * edits getStops or getOptions edits this order.
 */
package app.order;

import android.text.Spannable;

import kotlin.jvm.internal.Intrinsics;

import com.pk.taxiclient.App;

import app.address.AppEnvironment;
import app.api.CityListResponse.OrderCostInfo;
import app.api.CityListResponse.OrderInfo;
import app.api.TariffResponse;
import app.options.ExtraOption;
import models.Address2;
import app.settings.OrderOption;

import java.util.ArrayList;

public final class Order {
    private int bonusAmount;
    private TariffResponse costModel;
    private SavedCard card;
    private int fareAmount;
    private boolean ordered;
    /**
     * New orders pay cash until setPaymentType or applyOrder changes it.
     */
    private PaymentType paymentType = PaymentType.CASH;
    private int tipAmount;
    private ArrayList<Address2> stops = new ArrayList();
    private ArrayList<ExtraOption> options = new ArrayList();
    private ArrayList<String> notes = new ArrayList();

    public final ArrayList<ExtraOption> getOptions() {
        return this.options;
    }

    public final ArrayList<String> getNotes() {
        return this.notes;
    }

    public final void setNotes(ArrayList<String> notes) {
        Intrinsics.checkNotNullParameter(notes, "<set-?>");
        this.notes = notes;
    }

    public final void setOptions(ArrayList<ExtraOption> options) {
        Intrinsics.checkNotNullParameter(options, "<set-?>");
        this.options = options;
    }

    public Order() {
        // One entry per option kind, each disabled. hasBabyChair and getPreOrderTime stop at the
        // first match, so they would ignore a second entry of the same kind.
        this.options.add(new ExtraOption(OrderOption.EMPTY_TRUNK, false, null, null, 12, null));
        this.options.add(new ExtraOption(OrderOption.BABY_CHAIR, false, null, null, 12, null));
        this.options.add(new ExtraOption(OrderOption.ANIMAL, false, null, null, 12, null));
        this.options.add(new ExtraOption(OrderOption.PRE_ORDER, false, null, null, 12, null));
        this.options.add(new ExtraOption(OrderOption.COMMENT, false, null, null, 12, null));
    }

    public final ArrayList<Address2> getStops() {
        return this.stops;
    }

    public final void setStops(ArrayList<Address2> stops) {
        Intrinsics.checkNotNullParameter(stops, "<set-?>");
        this.stops = stops;
    }

    public final int getFareAmount() {
        return this.fareAmount;
    }

    public final void setCard(SavedCard card) {
        this.card = card;
    }

    public final void setFareAmount(int fareAmount) {
        this.fareAmount = fareAmount;
    }

    public final TariffResponse getCostModel() {
        return this.costModel;
    }

    public final void setCostModel(TariffResponse costModel) {
        this.costModel = costModel;
    }

    public final PaymentType getPaymentType() {
        return this.paymentType;
    }

    public final SavedCard getCard() {
        return this.card;
    }

    public final int getTipAmount() {
        return this.tipAmount;
    }

    public final void setTipAmount(int tipAmount) {
        this.tipAmount = tipAmount;
    }

    public final int getBonusAmount() {
        return this.bonusAmount;
    }

    public final void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    /**
     * Returns 0 when there are no stops or the first stop has no value; otherwise returns that
     * value.
     */
    public final int getFirstStopValue() {
        if (this.stops.isEmpty() || this.stops.get(0).getValue() == null) {
            return 0;
        }
        Integer value = this.stops.get(0).getValue();
        Intrinsics.checkNotNull(value);
        return value.intValue();
    }

    public final void applyOrder(OrderInfo orderInfo) {
        Intrinsics.checkNotNullParameter(orderInfo, "order");
        this.ordered = true;
        // A null cost leaves the current fare unchanged.
        Number cost = orderInfo.getCost();
        if (cost != null) {
            setFareAmount(cost.intValue());
        }
        OrderCostInfo costData = orderInfo.getCostData();
        if (costData != null) {
            String payMethod = costData.getPayMethod();
            if (payMethod != null) {
                // Only a pay method equal to "card" selects CARD. Any other non-null value,
                // including "card2card", becomes CASH. Missing cost data or a missing pay method
                // keeps the current type.
                setPaymentType(Intrinsics.areEqual(payMethod, PaymentType.CARD.value()) ? PaymentType.CARD : PaymentType.CASH);
            }
        }
        // Stops are always replaced by the route built from the server order.
        this.stops = orderInfo.buildRoutePoints();
    }

    /**
     * Joins, in option order, the values of the enabled trunk, chair and animal options with no
     * separator, plus the comment text followed by ";". Pre-order adds nothing, and with no
     * options enabled the result is "". Example: chair and a comment "call me" enabled give the
     * chair value, then "call me;".
     */
    public final String buildOptionsSummary() {
        String result = "";
        for (ExtraOption option : this.options) {
            if (option.isEnabled()) {
                switch (option.getOption()) {
                    case EMPTY_TRUNK:
                    case BABY_CHAIR:
                    case ANIMAL:
                        result = Intrinsics.stringPlus(result, option.getOption().getValue());
                        break;
                    case COMMENT:
                        if (option.getText() != null) {
                            result = Intrinsics.stringPlus(result, Intrinsics.stringPlus(option.getText(), ";"));
                            break;
                        } else {
                            // An enabled comment with null text adds nothing.
                            result = Intrinsics.stringPlus(result, "");
                            break;
                        }
                }
            }
        }
        return result;
    }

    public final void setPaymentType(PaymentType paymentType) {
        Intrinsics.checkNotNullParameter(paymentType, "<set-?>");
        this.paymentType = paymentType;
    }

    /**
     * Returns the literal string "null" when pre-order is disabled or has no value. Otherwise it
     * returns the value truncated to a whole number, so 90.7 gives "90".
     */
    public final String getPreOrderTime() {
        String preOrderTime = "null";
        for (ExtraOption option : this.options) {
            if (option.getOption() == OrderOption.PRE_ORDER) {
                if (option.isEnabled()) {
                    Number value = option.getValue();
                    if (value != null) {
                        preOrderTime = String.valueOf(value.longValue());
                    }
                }
                // Stops at the first pre-order entry, whether or not it is enabled.
                break;
            }
        }
        return preOrderTime;
    }

    /**
     * Fare plus bonus; the tip is not included. Example: fare 300 and bonus 50 give 350.
     */
    public final int getTotalAmount() {
        return this.fareAmount + this.bonusAmount;
    }

    /**
     * Returns null when there is no tariff or no per-km cost. The cost is appended as a double, so
     * 12 shows as "12.0", followed by the currency from prefs and the per-km unit, after a fixed
     * label.
     */
    public final Spannable buildPerKmText() {
        if (this.costModel != null) {
            TariffResponse tariffResponse = this.costModel;
            Intrinsics.checkNotNull(tariffResponse);
            if (tariffResponse.getKmCost() != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(tariffResponse.getKmCost().doubleValue());
                sb.append(" ");
                sb.append(App.Companion.getPrefs().getCurrency());
                sb.append("/км");
                return AppEnvironment.INSTANCE.formatSpannable("каждый последующий - ", sb.toString());
            }
        }
        return null;
    }

    /**
     * Returns null unless the tariff has both a minimum cost and a minimum distance. For minKm of
     * 2 or more, the label names that many km. For 0 it switches to a different fixed prefix, and
     * for anything else it keeps the first-km label. Example: minKm 3 and minCost 100 give prefix
     * "Первые 3 км - " and value "100.0 " plus the currency.
     */
    public final Spannable buildMinimumText() {
        if (this.costModel != null) {
            TariffResponse tariffResponse = this.costModel;
            Intrinsics.checkNotNull(tariffResponse);
            if (tariffResponse.getMinCost() != null) {
                if (tariffResponse.getMinKm() != null) {
                    String kmLabel = "Первый км";
                    Integer minKm = tariffResponse.getMinKm();
                    Intrinsics.checkNotNullExpressionValue(minKm, "costModel!!.minkm");
                    if (minKm.intValue() >= 2) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Первые ");
                        sb.append(minKm.intValue());
                        sb.append(" км");
                        kmLabel = sb.toString();
                    }
                    String prefix;
                    if (minKm.intValue() != 0) {
                        prefix = Intrinsics.stringPlus(kmLabel, " - ");
                    } else {
                        prefix = "Подача - ";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(tariffResponse.getMinCost().doubleValue());
                    sb.append(" ");
                    sb.append(App.Companion.getPrefs().getCurrency());
                    return AppEnvironment.INSTANCE.formatSpannable(prefix, sb.toString());
                }
            }
        }
        return null;
    }

    /**
     * Returns the enabled flag of the first baby-chair option, or false if there is none.
     */
    public final boolean hasBabyChair() {
        boolean result = false;
        for (ExtraOption option : this.options) {
            if (option.getOption() == OrderOption.BABY_CHAIR) {
                result = option.isEnabled();
                break;
            }
        }
        return result;
    }

    /**
     * True when there are no stops or no stop has status 0; a single stop with status 0 makes it
     * false.
     */
    public final boolean allStopsResolved() {
        if (this.stops.isEmpty()) {
            return true;
        }
        for (Address2 stop : this.stops) {
            if (stop.getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike hasBabyChair, scans every option and returns true if any pre-order entry is enabled.
     */
    public final boolean hasPreOrder() {
        boolean result = false;
        for (ExtraOption option : this.options) {
            if (option.getOption() == OrderOption.PRE_ORDER && option.isEnabled()) {
                result = true;
            }
        }
        return result;
    }

    public final boolean isOrdered() {
        return this.ordered;
    }

    public final void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    /**
     * True only at exactly five stops; a list with more returns false.
     */
    public final boolean hasMaxStops() {
        return this.stops.size() == 5;
    }
}
