/*
 * Draws one row of extra ride options (a pre-order time, empty trunk, child seat, animal, or a
 * section header) and turns taps into changes on the bound ExtraOption. setExtraOption binds the
 * model and calls refreshOptions, which redraws the title, icon, alpha and check mark from the
 * option's type and checked state. It must run before any tap, because each handler throws when no
 * option is bound. A row tap toggles the checked state, except for pre-order, which opens a bottom
 * sheet with a time picker. confirmPreOrder then checks the picked time against the lead limits,
 * stores it in seconds and redraws. The optional needUpdateCost callback is invoked after several
 * of these changes.
 */
package app.card;

import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.address.AppEnvironment;
import app.settings.DatePattern;
import app.settings.PreOrderTimeLimit;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pk.taxiclient.R;

import java.util.Calendar;

import androidx.core.content.ContextCompat;
import app.resources.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.options.ExtraOption;

public final class ExtraOptionView extends LinearLayout implements View.OnClickListener {
    /**
     * Needed for its layout inflater when building the bottom sheet, and as the context for
     * message dialogs.
     */
    private final AppCompatActivity activity;
    /**
     * Stays null until setExtraOption is called. Every reader checks it and throws an
     * uninitialized-property exception instead of working on null.
     */
    private ExtraOption extraOption;
    /**
     * Optional listener with no arguments whose result is ignored. Each call site checks for null
     * first, so leaving it unset only skips the cost refresh.
     */
    private Function0<Unit> needUpdateCost;

    public ExtraOptionView(AppCompatActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "oActivity");
        this.activity = activity;
        // Listeners are attached here, before any option is bound, so a tap that comes before
        // setExtraOption reaches onClick with a null option and throws.
        inflate(getContext(), R.layout.extra_option_layout, this);
        ((ConstraintLayout) findViewById(ViewIds.extraOptionsItem)).setOnClickListener(this);
        ((ImageButton) findViewById(ViewIds.clearPreOrderTimeBtn)).setOnClickListener(this);
    }

    /**
     * Opens a bottom sheet whose time picker starts 31 minutes ahead of the current time. Cancel
     * closes it, and Confirm hands the picked time to confirmPreOrder.
     */
    private final void showPreOrderSheet(){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.SheetDialog);
        View sheetView = activity.getLayoutInflater().inflate(R.layout.pre_order_action_sheet, null);
        bottomSheetDialog.setContentView(sheetView);

        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        TimePicker timePicker = sheetView.findViewById(ViewIds.timePicker);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The 31 added minutes can push the value up to 90, so one wrap below is enough. For
        // example, 23:45 gives minute 76, which becomes 00:16 with the hour wrapped by modulo 24.
        int  minute = calendar.get(Calendar.MINUTE)+31;

        if (minute >= 60){
            minute=minute-60;
            hour = (hour + 1) % 24;
        }

        // setHour and setMinute exist only from API 23. Older devices fall back to the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= 23)  {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }else{
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }


        ((TimePicker) sheetView.findViewById(ViewIds.timePicker)).setIs24HourView(true);

        ((Button) sheetView.findViewById(ViewIds.cancelBtn)).setOnClickListener(v -> dismissSheet(bottomSheetDialog, v));

        // The view is kept in a local so the static confirm handler gets it as an explicit
        // argument.
        ExtraOptionView extraOptionView = this;
        ((Button) sheetView.findViewById(ViewIds.confirmBtn)).setOnClickListener(v -> confirmPreOrder(timePicker, extraOptionView, bottomSheetDialog, v));

        bottomSheetDialog.show();
    }

    /**
     * Closes the sheet without touching the option, so any previously stored time stays as it was.
     */
    private static final void dismissSheet(BottomSheetDialog mBottomSheetDialog, View it) {
        Intrinsics.checkNotNullParameter(mBottomSheetDialog, "$mBottomSheetDialog");
        mBottomSheetDialog.dismiss();
    }

    /**
     * The picked time is compared in seconds. nearOrderTimestamp is now plus the minimum lead, and
     * the maximum lead bounds the other side. A pick earlier than the near point takes the
     * next-day branch and is stored shifted by 86400 s. Otherwise it is stored as picked. On any
     * rejection the sheet stays open and a message is shown. On success the option is stored,
     * checked, shown, redrawn, and the cost callback runs.
     */
    private static final void confirmPreOrder(TimePicker timePicker,
                                      ExtraOptionView this$0,
                                      BottomSheetDialog mBottomSheetDialog,
                                      View it) {

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(mBottomSheetDialog, "$mBottomSheetDialog");

        Calendar currentDate = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(timePicker, "timePicker");
        // The value is treated as milliseconds, since it is divided by 1000 below and used
        // directly for display.
        long timestamp = ViewUtilsKt.toMillis(timePicker);


        long nearOrderTimestamp = (currentDate.getTimeInMillis() / 1000)+
                PreOrderTimeLimit.MIN_PRE_ORDER_TIME.value();
        long preOrderTimestamp = (timestamp/1000);

        // Day and half-day lengths in seconds. The half day is both the window for rolling a pick
        // to tomorrow and the maximum lead checked in the rollover branch.
        long fullDay = 86400L;
        long halfDay = 43200L;

        // The candidate when the pick is rolled to tomorrow. It is compared against the near point
        // and the 12-hour cap, and stored if both checks pass.
        long nextPreOrderTimestamp = fullDay + preOrderTimestamp;
        // A pick at or after this bound (and still before the near point) is counted as too soon
        // rather than as tomorrow. Only picks more than 12 h before the near point can roll over.
        long preOrderNextDay = (nearOrderTimestamp - halfDay);

        // A time earlier than the minimum lead time is taken as the same time on the next day
        if(nearOrderTimestamp > preOrderTimestamp){
            // For example, at 22:00 a pick of 21:50 lies inside that window and is rejected. A
            // pick of 01:00 is 21 h behind and rolls to tomorrow. Rolled to tomorrow, it must
            // still be the minimum lead away: at 23:50 a pick of 00:05 is rejected.
            if(preOrderNextDay <= preOrderTimestamp || nextPreOrderTimestamp < nearOrderTimestamp){
                this$0.showMessage("Попереднє замовлення можна створити мінімум за 30 хв до початку поїздки.");
                return;
            }

            // A rolled pick is less than 12 h before the near point, so it lies at most 12 h plus
            // the minimum lead from now. This check removes the last lead-sized slice above 12 h.
            if((nextPreOrderTimestamp - (currentDate.getTimeInMillis() / 1000))>halfDay ){
                this$0.showMessage("Попереднє замовлення можна створити максимум за 12 годин до початку поїздки.");
                return;
            }

            ExtraOption extraOption = this$0.extraOption;
            if(extraOption != null){
                // Stored in seconds. refreshOptions multiplies by 1000 again when it formats the
                // time.
                extraOption.setPreOrderTime(Long.valueOf(nextPreOrderTimestamp));
            }else{
                Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                throw null;
            }

            ExtraOption extraOption2 = this$0.extraOption;
            if(extraOption2 != null){
                extraOption2.setChecked(true);
            }else{
                Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                throw null;
            }
            ((TextView) this$0.findViewById(ViewIds.preOrderTimeText)).setText(
                    AppEnvironment.Companion.format(DatePattern.PRE_ORDER_TIME_PATTERN.value(),
                            timestamp + 3600 * 24 * 1000));
            ((TextView) this$0.findViewById(ViewIds.preOrderTimeText)).setVisibility(View.VISIBLE);
            ((ImageButton) this$0.findViewById(ViewIds.clearPreOrderTimeBtn)).setVisibility(View.VISIBLE);

            this$0.refreshOptions();

            Function0<Unit> needUpdateCost = this$0.getNeedUpdateCost();
            if (needUpdateCost != null) {
                needUpdateCost.invoke();
            }

        } else{

            // Here the pick is at or after the near point, so only the upper bound is left to
            // check. It uses MAX_PRE_ORDER_TIME rather than the literal half day used in the other
            // branch.
            if(((currentDate.getTimeInMillis() / 1000) + PreOrderTimeLimit.MAX_PRE_ORDER_TIME.value())
                    <
                    (preOrderTimestamp)){
                this$0.showMessage("Попереднє замовлення можна створити максимум за 12 годин до початку поїздки.");
                return;
            }

            ExtraOption extraOption = this$0.extraOption;
            if(extraOption != null){
                extraOption.setPreOrderTime(Long.valueOf(preOrderTimestamp));
            }else{
                Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                throw null;
            }

            ExtraOption extraOption2 = this$0.extraOption;
            if(extraOption2 != null){
                extraOption2.setChecked(true);
            }else{
                Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                throw null;
            }
            ((TextView) this$0.findViewById(ViewIds.preOrderTimeText)).setText(
                    AppEnvironment.Companion.format(DatePattern.PRE_ORDER_TIME_PATTERN.value(),
                            timestamp));
            ((TextView) this$0.findViewById(ViewIds.preOrderTimeText)).setVisibility(View.VISIBLE);
            ((ImageButton) this$0.findViewById(ViewIds.clearPreOrderTimeBtn)).setVisibility(View.VISIBLE);

            this$0.refreshOptions();

            Function0<Unit> needUpdateCost = this$0.getNeedUpdateCost();
            if (needUpdateCost != null) {
                needUpdateCost.invoke();
            }

        }
        // Reached only when a branch succeeds. Each rejection returns earlier, which keeps the
        // sheet open so the user can pick again.
        mBottomSheetDialog.dismiss();
    }

    /**
     * Shows a modal alert with a single OK button. Its null listener just lets the button close
     * the dialog.
     */
    private final void showMessage(String message){
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.message);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.create().show();
    }

    /**
     * Redraws the row from the bound option's type. Checkable types dim the title and icon to 0.65
     * alpha when unchecked and show the check mark only when checked. Header types tint their
     * icon, hide the separator, and reuse the clear button as an arrow (up when checked, down
     * otherwise). Only COMMENT_HEADER, EXTRA_OPTION_HEADER and BABY_CHAIR invoke needUpdateCost
     * from here.
     */
    private final void refreshOptions() {
        if (extraOption == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
            throw null;
        }
        switch (extraOption.getType()) {
            case PRE_ORDER:{
                ((TextView)findViewById(ViewIds.optionTitle)).setText("Призначити час");
                ((TextView)findViewById(ViewIds.optionTitle)).setAlpha(extraOption.isChecked() ? 1f : 0.65f);

                // Resources are looked up by name at runtime, and getIdentifier returns 0 when no
                // match exists in the given type folder.
                int preOrderIcon = getContext().getResources().getIdentifier("ic_clock",
                        "mipmap", getContext().getPackageName());

                ((ImageView)findViewById(ViewIds.optionIcon)).setImageResource(preOrderIcon);
                ((ImageView)findViewById(ViewIds.optionIcon)).setAlpha(!extraOption.isChecked() ? 0.65f : 1f);

                ((ImageView)findViewById(ViewIds.checkIcon)).setVisibility(extraOption.isChecked() ? View.VISIBLE : View.INVISIBLE);

                // This only fills in and shows the time. Hiding it is left to the clear-button
                // handler, so a stale label is not removed here.
                if (extraOption.isChecked() && extraOption.getPreOrderTime() != null){
                    ((TextView) findViewById(ViewIds.preOrderTimeText)).setText(AppEnvironment.Companion.format(DatePattern.PRE_ORDER_TIME_PATTERN.value(),
                            extraOption.getPreOrderTime() * 1000));
                    ((TextView) findViewById(ViewIds.preOrderTimeText)).setVisibility(View.VISIBLE);
                    ((ImageButton) findViewById(ViewIds.clearPreOrderTimeBtn)).setVisibility(View.VISIBLE);
                }
                break;
            }
            case COMMENT_HEADER:
                ((TextView)findViewById(ViewIds.optionTitle)).setText(extraOption.getType().getValue());

                int commentHeaderIcon = getContext().getResources().getIdentifier("ic_comment",
                        "drawable", getContext().getPackageName());
                ((ImageView)findViewById(ViewIds.optionIcon)).setImageResource(R.drawable.ic_comment);
                ((ImageView)findViewById(ViewIds.optionIcon)).setColorFilter(ContextCompat.getColor(getContext(), R.color.new_red_color), PorterDuff.Mode.SRC_IN);

                ((ImageView)findViewById(ViewIds.checkIcon)).setVisibility(View.INVISIBLE);

                // The arrow direction follows the checked flag, which for headers acts as an
                // expanded or collapsed state.
                int resId4 = getContext().getResources().getIdentifier(extraOption.isChecked() ? "ic_arrow_up" : "ic_arrow_down",
                        "drawable", getContext().getPackageName());
                ((ImageButton)findViewById(ViewIds.clearPreOrderTimeBtn)).setVisibility(View.VISIBLE);
                ((ImageButton)findViewById(ViewIds.clearPreOrderTimeBtn)).setImageResource(resId4);

                // GONE removes the separator's space, unlike hideSeparator, which keeps the space.
                findViewById(ViewIds.separator).setVisibility(View.GONE);

                if (needUpdateCost != null) {
                    needUpdateCost.invoke();
                }

                break;
            case EXTRA_OPTION_HEADER:
                ((TextView)findViewById(ViewIds.optionTitle)).setText(extraOption.getType().getValue());

                int resId5 = getContext().getResources().getIdentifier("ic_extra_options",
                        "drawable", getContext().getPackageName());
                ((ImageView)findViewById(ViewIds.optionIcon)).setImageResource(resId5);
                ((ImageView)findViewById(ViewIds.optionIcon)).setColorFilter(ContextCompat.getColor(getContext(), R.color.new_red_color), PorterDuff.Mode.SRC_IN);

                ((ImageView)findViewById(ViewIds.checkIcon)).setVisibility(View.INVISIBLE);

                int resId6 = getContext().getResources().getIdentifier(extraOption.isChecked() ? "ic_arrow_up" : "ic_arrow_down",
                        "drawable", getContext().getPackageName());
                ((ImageButton)findViewById(ViewIds.clearPreOrderTimeBtn)).setVisibility(View.VISIBLE);
                ((ImageButton)findViewById(ViewIds.clearPreOrderTimeBtn)).setImageResource(resId6);

                findViewById(ViewIds.separator).setVisibility(View.GONE);

                if (needUpdateCost != null) {
                    needUpdateCost.invoke();
                }

                break;
            case EMPTY_TRUNK:
                ((TextView)findViewById(ViewIds.optionTitle)).setText("Порожній багажник");
                ((TextView)findViewById(ViewIds.optionTitle)).setAlpha(extraOption.isChecked() ? 1f : 0.65f);

                int trunkIcon = getContext().getResources().getIdentifier("ic_trunk", "mipmap",
                        getContext().getPackageName());
                ((ImageView)findViewById(ViewIds.optionIcon)).setImageResource(trunkIcon);
                ((ImageView)findViewById(ViewIds.optionIcon)).setAlpha(!extraOption.isChecked() ? 0.65f : 1f);
                ((ImageView)findViewById(ViewIds.checkIcon)).setVisibility(extraOption.isChecked() ? View.VISIBLE :
                        View.INVISIBLE);
                break;
            case BABY_CHAIR:
                ((TextView)findViewById(ViewIds.optionTitle)).setText("Дитяче крісло");
                ((TextView)findViewById(ViewIds.optionTitle)).setAlpha(extraOption.isChecked() ? 1f : 0.65f);

                int resId1 = getContext().getResources().getIdentifier("ic_baby_chair", "drawable",
                        getContext().getPackageName());
                ((ImageView)findViewById(ViewIds.optionIcon)).setImageResource(resId1);
                ((ImageView)findViewById(ViewIds.optionIcon)).setAlpha(!extraOption.isChecked() ? 0.65f : 1f);

                ((ImageView)findViewById(ViewIds.checkIcon)).setVisibility(extraOption.isChecked() ? View.VISIBLE :
                        View.INVISIBLE);

                if (needUpdateCost != null) {
                    needUpdateCost.invoke();
                }

                break;
            case ANIMAL:
                ((TextView)findViewById(ViewIds.optionTitle)).setText("Перевіз тварини");
                ((TextView)findViewById(ViewIds.optionTitle)).setAlpha(extraOption.isChecked() ? 1f : 0.65f);

                int resId2 = getContext().getResources().getIdentifier("ic_animal", "mipmap",
                        getContext().getPackageName());
                ((ImageView)findViewById(ViewIds.optionIcon)).setImageResource(resId2);
                ((ImageView)findViewById(ViewIds.optionIcon)).setAlpha(!extraOption.isChecked() ? 0.65f : 1f);
                ((ImageView)findViewById(ViewIds.checkIcon)).setVisibility(extraOption.isChecked() ? View.VISIBLE :
                        View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE hides the line but keeps its space in the layout.
     */
    public final void hideSeparator() {
        findViewById(ViewIds.separator).setVisibility(View.INVISIBLE);
    }

    public final Function0<Unit> getNeedUpdateCost() {
        return needUpdateCost;
    }

    /**
     * Handles the whole-row tap and the clear button. A null view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.extra_options_item:
                if (extraOption == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                    throw null;
                }
                switch (extraOption.getType()) {
                    // Pre-order is not toggled directly. It becomes checked only through a
                    // successful confirmPreOrder.
                    case PRE_ORDER:
                        showPreOrderSheet();
                        break;
                    default:
                        ExtraOption orderOption = extraOption;
                        if(orderOption!=null) {
                            // The other types flip their checked state and redraw. Whether cost is
                            // recalculated depends on which refreshOptions case runs.
                            orderOption.setChecked(!orderOption.isChecked());
                        }else{
                            Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                            throw null;
                        }
                        refreshOptions();
                        break;
                }
                break;
            // Drops the stored time and unchecks the option, then hides the label and the button
            // itself before redrawing and requesting a cost update.
            case R.id.clearPreOrderTimeBtn:
                ExtraOption orderOption = extraOption;
                if(orderOption!=null) {
                    orderOption.setPreOrderTime(null);
                }else{
                    Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                    throw null;
                }

                ExtraOption orderOption2 = extraOption;
                if(orderOption2!=null) {
                    orderOption2.setChecked(false);
                }else{
                    Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                    throw null;
                }
                ((ImageButton) findViewById(ViewIds.clearPreOrderTimeBtn)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(ViewIds.preOrderTimeText)).setText("");
                ((TextView) findViewById(ViewIds.preOrderTimeText)).setVisibility(View.GONE);

                refreshOptions();

                Function0<Unit> needUpdateCost = this.needUpdateCost;
                if (needUpdateCost != null) {
                    needUpdateCost.invoke();
                }
                break;
        }
    }

    /**
     * Binds the model and redraws immediately, which also fires needUpdateCost for the types that
     * invoke it in refreshOptions.
     */
    public final void setExtraOption(ExtraOption extraOption) {
        Intrinsics.checkNotNullParameter(extraOption, "extraOption");
        this.extraOption = extraOption;
        refreshOptions();
    }

    /**
     * The unchecked cast is harmless in practice, because the callback's return value is never
     * read.
     */
    public final void setNeedUpdateCost(Function0<?> needUpdateCost) {
        this.needUpdateCost = (Function0<Unit>) needUpdateCost;
    }
}
