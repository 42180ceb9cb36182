/*
 * Shows one row per tariff with its class name and a Lottie clip chosen by that name, highlighting
 * the selected tariff. Selection lives in selectedIndex, previousIndex and selectedTariff. These
 * fields change on a row click handled through each holder's callback, and through selectTariffAt
 * and updateTariffs. Binding reads the two indices: the selected row is opaque and plays its clip
 * forward, while other rows are dimmed to half alpha. Just after the selection moves, the other
 * rows also play their clip backwards. The listener hears of each selection made by a click or by
 * selectTariffAt.
 */
package app.address.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pk.taxiclient.R;

import java.util.ArrayList;

import app.address2.TripDetails;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Unit;

public final class TariffAdapter extends RecyclerView.Adapter<TariffAdapter.TariffViewHolder> {
    /**
     * Starts at 0, so the first row is drawn as selected before any click.
     */
    private int selectedIndex;
    /**
     * An empty TripDetails until updateTariffs, a click or selectTariffAt sets a real one.
     */
    private TripDetails selectedTariff;
    private boolean clickable;
    private OnTariffClickListener clickListener;
    private ArrayList<TripDetails> tariffs;
    /**
     * The list the click handler indexes into. It points at the same list as tariffs after
     * updateTariffs or onCreateViewHolder.
     */
    private ArrayList<TripDetails> items;
    /**
     * The selection before the latest click. When it equals selectedIndex, binding dims unselected
     * rows without playing their clip in reverse.
     */
    private int previousIndex;


    public TariffAdapter(ArrayList<TripDetails> arrayList) {
        super();
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.tariffs = arrayList;

        this.items = new ArrayList<>();
        this.selectedTariff = new TripDetails();
        clickable = true;
    }

    /**
     * Update adapter
     */
    public final void updateTariffs(ArrayList<TripDetails> services) {
        Intrinsics.checkNotNullParameter(services, "service");
        this.tariffs = services;
        this.items = services;
        // Keeps the current index when it is still in range, e.g. index 2 with 4 services keeps
        // services[2]. Otherwise it falls back to index 0, and an empty list leaves both selection
        // fields as they were. previousIndex is not touched and the listener is not called.
        if (services.size() - 1 >= selectedIndex) {
            selectedTariff = services.get(selectedIndex);
        } else if (tariffs.size() > 0) {
            selectedTariff = services.get(0);
            selectedIndex = 0;
        }
        // Rebinds every row, so the highlight follows the new list at once.
        this.notifyDataSetChanged();
    }

    /**
     * OnItemClickListener set
     */
    public final void setOnTariffClickListener(OnTariffClickListener onItemClickListener) {
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        this.clickListener = onItemClickListener;
    }

    /**
     * Click item
     */
    public final void selectTariffAt(int index) {
        // Both indices get the same value, so the full rebind below only dims unselected rows and
        // plays no reverse animation. The listener receives the tariff at index, which must be a
        // valid position in the list.
        this.selectedIndex = index;
        this.previousIndex = index;
        this.selectedTariff = tariffs.get(index);
        if (this.clickListener != null) {
            this.clickListener.onTariffSelected(selectedTariff, index);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.tariffs.size();
    }

    @Override
    public TariffViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Click handling reads items, which points at the current list whenever a holder is
        // created or updateTariffs replaces the list.
        this.items = this.tariffs;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "inflater");

        // The callback reads the adapter's fields at click time, so it sees list and selection
        // changes made after the holder was created.
        TariffViewHolder holder = new TariffViewHolder(inflater, viewGroup);
        holder.setClickListener(
                //Handle click
                new Function2<Integer, Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position, Integer layoutPosition) {
                        handleClick(position, layoutPosition);
                        return Unit.INSTANCE;
                    }

                    // position is the holder's adapter position at the moment of the click.
                    // Nothing changes while clickable is false.
                    public final void handleClick(int position, int layoutPosition) {
                        if (clickable) {
                            TripDetails tariff = items.get(position);
                            Intrinsics.checkNotNullExpressionValue(tariff, "items[pos]");
                            selectedTariff = tariff;
                            // The old index is saved before the new one is set, so both rows are
                            // rebound. E.g. moving from 1 to 3 rebinds row 3 to play forward, and
                            // row 1 to play in reverse because previousIndex 1 differs from
                            // selectedIndex 3. Clicking the selected row again makes both indices
                            // equal, so no reverse clip plays.
                            previousIndex = selectedIndex;
                            selectedIndex = position;
                            notifyItemChanged(selectedIndex);
                            // A null payload gives the same full rebind as the call above.
                            notifyItemChanged(previousIndex, null);
                            if (clickListener != null) {
                                clickListener.onTariffSelected(tariff, position);
                            }
                        }
                    }
                }
        );
        return holder;
    }


    /**
     * Sets the clip from the class name, compared ignoring case, then styles the row by whether it
     * holds the selected index. Each class branch returns when done, so only one clip is set per
     * bind. A null or unknown class name falls through to the final block, which uses the standart
     * clip.
     */
    @Override
    public void onBindViewHolder(TariffViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TripDetails tariff = tariffs.get(position);
        Intrinsics.checkNotNullExpressionValue(tariff, "list[position]");


        holder.bindTariff(tariff);

        if (StringsKt.equals(tariff.getClassName(), "стандарт", true)) {
            LottieAnimationView animationView = holder.getAnimationView();
            if (animationView != null) {
                animationView.setAnimation(R.raw.standart);
            }
            // The selected row gets full alpha and plays its clip forward at normal speed.
            if (selectedIndex == holder.getAdapterPosition()) {
                LinearLayout container = holder.getContainer();
                if (container != null) {
                    container.setAlpha(1.0f);
                }
                LottieAnimationView animationView2 = holder.getAnimationView();
                if (animationView2 != null) {
                    animationView2.setSpeed(1.0f);
                }
                LottieAnimationView animationView3 = holder.getAnimationView();
                if (animationView3 == null) {
                    return;
                }
                animationView3.playAnimation();
                return;
            } else {
                // The reverse clip at 1.5x speed plays only right after a click moved the
                // selection. After selectTariffAt or updateTariffs the row is only dimmed.
                if (previousIndex != selectedIndex) {
                    LottieAnimationView animationView4 = holder.getAnimationView();
                    if (animationView4 != null) {
                        animationView4.setSpeed(-1.5f);
                    }
                    LottieAnimationView animationView5 = holder.getAnimationView();
                    if (animationView5 != null) {
                        animationView5.playAnimation();
                    }
                }
                LinearLayout container2 = holder.getContainer();
                if (container2 == null) {
                    return;
                }
                container2.setAlpha(0.5f);
                return;
            }
        }

        // Same styling as the branch above, but this clip is the comfort one and the row is dimmed
        // before the index check.
        if (StringsKt.equals(tariff.getClassName(), "комфорт", true)) {
            LottieAnimationView animationView6 = holder.getAnimationView();
            if (animationView6 != null) {
                animationView6.setAnimation(R.raw.comfort);
            }
            if (this.selectedIndex == holder.getAdapterPosition()) {
                LinearLayout container3 = holder.getContainer();
                if (container3 != null) {
                    container3.setAlpha(1.0f);
                }
                LottieAnimationView animationView7 = holder.getAnimationView();
                if (animationView7 != null) {
                    animationView7.setSpeed(1.0f);
                }
                LottieAnimationView animationView8 = holder.getAnimationView();
                if (animationView8 == null) {
                    return;
                }
                animationView8.playAnimation();
                return;
            } else {
                LinearLayout container4 = holder.getContainer();
                if (container4 != null) {
                    container4.setAlpha(0.5f);
                }
                // Equal indices mean the selection did not just move, so the dimmed row stays
                // still.
                if (previousIndex == selectedIndex) {
                    return;
                }
                LottieAnimationView animationView9 = holder.getAnimationView();
                if (animationView9 != null) {
                    animationView9.setSpeed(-1.5f);
                }
                LottieAnimationView animationView10 = holder.getAnimationView();
                if (animationView10 == null) {
                    return;
                }
                animationView10.playAnimation();
                return;
            }
        }

        // Same pattern again, with the econom clip.
        if (StringsKt.equals(tariff.getClassName(), "економ", true)) {
            LottieAnimationView animationView11 = holder.getAnimationView();
            if (animationView11 != null) {
                animationView11.setAnimation(R.raw.econom);
            }
            if (this.selectedIndex == holder.getAdapterPosition()) {
                LinearLayout container5 = holder.getContainer();
                if (container5 != null) {
                    container5.setAlpha(1.0f);
                }
                LottieAnimationView animationView12 = holder.getAnimationView();
                if (animationView12 != null) {
                    animationView12.setSpeed(1.0f);
                }
                LottieAnimationView animationView13 = holder.getAnimationView();
                if (animationView13 == null) {
                    return;
                }
                animationView13.playAnimation();
                return;
            } else {
                LinearLayout container6 = holder.getContainer();
                if (container6 != null) {
                    container6.setAlpha(0.5f);
                }
                if (previousIndex == selectedIndex) {
                    return;
                }
                LottieAnimationView animationView14 = holder.getAnimationView();
                if (animationView14 != null) {
                    animationView14.setSpeed(-1.5f);
                }
                LottieAnimationView animationView15 = holder.getAnimationView();
                if (animationView15 == null) {
                    return;
                }
                animationView15.playAnimation();
                return;
            }
        }

        // Same pattern again, with the minivan clip.
        if (StringsKt.equals(tariff.getClassName(), "минивен", true)) {
            LottieAnimationView animationView16 = holder.getAnimationView();
            if (animationView16 != null) {
                animationView16.setAnimation(R.raw.minivan);
            }
            if (this.selectedIndex == holder.getAdapterPosition()) {
                LinearLayout container7 = holder.getContainer();
                if (container7 != null) {
                    container7.setAlpha(1.0f);
                }
                LottieAnimationView animationView17 = holder.getAnimationView();
                if (animationView17 != null) {
                    animationView17.setSpeed(1.0f);
                }
                LottieAnimationView animationView18 = holder.getAnimationView();
                if (animationView18 == null) {
                    return;
                }
                animationView18.playAnimation();
                return;
            } else {
                LinearLayout container8 = holder.getContainer();
                if (container8 != null) {
                    container8.setAlpha(0.5f);
                }
                if (previousIndex == selectedIndex) {
                    return;
                }
                LottieAnimationView animationView19 = holder.getAnimationView();
                if (animationView19 != null) {
                    animationView19.setSpeed(-1.5f);
                }
                LottieAnimationView animationView20 = holder.getAnimationView();
                if (animationView20 == null) {
                    return;
                }
                animationView20.playAnimation();
                return;
            }
        }

        // Reached by any class name outside the four above, including null, since the ignore-case
        // equals is then false.
        LottieAnimationView animationView21 = holder.getAnimationView();
        if (animationView21 != null) {
            animationView21.setAnimation(R.raw.standart);
        }
        if (this.selectedIndex == holder.getAdapterPosition()) {
            LinearLayout container9 = holder.getContainer();
            if (container9 != null) {
                container9.setAlpha(1.0f);
            }
            LottieAnimationView animationView22 = holder.getAnimationView();
            if (animationView22 != null) {
                animationView22.setSpeed(1.0f);
            }
            LottieAnimationView animationView23 = holder.getAnimationView();
            if (animationView23 == null) {
                return;
            }
            animationView23.playAnimation();
            return;
        } else {
            LinearLayout container10 = holder.getContainer();
            if (container10 != null) {
                container10.setAlpha(0.5f);
            }
            // As in the named branches, the reverse clip plays only while the two indices differ.
            if (previousIndex == selectedIndex) {
                return;
            }
            LottieAnimationView animationView24 = holder.getAnimationView();
            if (animationView24 != null) {
                animationView24.setSpeed(-1.5f);
            }
            LottieAnimationView animationView25 = holder.getAnimationView();
            if (animationView25 == null) {
                return;
            }
            animationView25.playAnimation();
        }
    }

    /**
     * Gets the chosen tariff and its adapter position.
     */
    public interface OnTariffClickListener {

        void onTariffSelected(TripDetails tariff, int position);
    }


    /**
     * Holds the name text, Lottie view and container of one tariff_item row. Each is null if the
     * layout lacks that id, so every use checks first.
     */
    public static final class TariffViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LottieAnimationView animationView;
        private LinearLayout container;

        public TariffViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.tariff_item, parent, false));
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            Intrinsics.checkNotNullParameter(parent, "parent");

            this.nameView = itemView.findViewById(R.id.tariff_name);
            this.container = itemView.findViewById(R.id.tariffItemContainer);
            this.animationView = itemView.findViewById(R.id.animation_view);
        }

        /**
         * Bind to [tariff]
         */
        public final void bindTariff(TripDetails tariff) {
            TextView textView = this.nameView;
            if (textView != null) {
                // A null tariff clears the text.
                textView.setText(tariff == null ? null : tariff.getClassName());
            }
        }

        public final LottieAnimationView getAnimationView() {
            return this.animationView;
        }

        public final LinearLayout getContainer() {
            return this.container;
        }

        /**
         * Returns this so calls can be chained. The event gets the adapter position first and the
         * layout position second.
         */
        public final TariffViewHolder setClickListener(Function2<? super Integer, ? super Integer, Unit> event) {
            Intrinsics.checkNotNullParameter(event, "event");
            final TariffViewHolder holder = this;
            // The positions are read when the click happens, not when the listener is set.
            itemView.setOnClickListener(view -> {
                Intrinsics.checkNotNullParameter(event, "$event");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                event.invoke(Integer.valueOf(holder.getAdapterPosition()), Integer.valueOf(holder.getLayoutPosition()));
            });
            return this;
        }


    }

    /**
     * Index of the highlighted row. It survives updateTariffs when the new list is long enough to
     * hold it.
     */
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }


}
