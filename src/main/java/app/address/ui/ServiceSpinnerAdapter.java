/*
 * Adapts TripDetails services for a spinner, showing each item's class name. getView draws the
 * closed spinner and getDropDownView draws each list row; both go through bindView, which a flag
 * switches between the two styles. The closed view hides the separator and icons and adds a
 * down-arrow drawable beside the text. Drop-down rows show a separator on all but the last row,
 * and a check where the item's short name equals the taxi short name saved in prefs.
 */
package app.address.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pk.taxiclient.App;
import com.pk.taxiclient.R;

import java.util.ArrayList;

import app.address2.TripDetails;

import kotlin.jvm.internal.Intrinsics;

import app.resources.ViewIds;

public final class ServiceSpinnerAdapter extends ArrayAdapter<TripDetails> {
    private final ArrayList<TripDetails> services;

    public ServiceSpinnerAdapter(Context context, ArrayList<TripDetails> arrayList) {
        super(context, R.layout.service_spinner_row, arrayList);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(arrayList, "servicesList");
        this.services = arrayList;
    }

    /**
     * Reuses the passed view when there is one, otherwise inflates service_spinner_row into parent
     * without attaching it. position indexes the services list given to the constructor.
     */
    private final View bindView(int position, View view, ViewGroup parent, boolean dropDown) {
        View convertView;
        if (view == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.service_spinner_row, parent, false);
        } else {
            convertView = view;
        }
        ((TextView) convertView.findViewById(ViewIds.SERVICE_NAME)).setText(this.services.get(position).getClassName());
        // Only the final row hides its separator, e.g. with 3 services only position 2 does.
        // INVISIBLE keeps the row height equal to the others.
        if (position == services.size() - 1) {
            convertView.findViewById(ViewIds.SEPARATOR).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(ViewIds.SEPARATOR).setVisibility(View.VISIBLE);
        }

        // In the closed spinner the separator set just above is hidden again whatever the
        // position. The arrow then comes from the text view's right drawable instead of the image
        // view.
        if (!dropDown) {
            convertView.findViewById(ViewIds.SEPARATOR).setVisibility(View.INVISIBLE);
            ((ImageView) convertView.findViewById(ViewIds.ARROW_ICON)).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(ViewIds.CHECK_ICON)).setVisibility(View.INVISIBLE);
            ((TextView) convertView.findViewById(ViewIds.SERVICE_NAME)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
        } else {
            // Intrinsics.areEqual is null-safe, so a null saved short name matches only an item
            // whose short name is also null.
            if (Intrinsics.areEqual(App.Companion.getPrefs().getTaxiShortName(), this.services.get(position).getShortName())) {
                ((ImageView) convertView.findViewById(ViewIds.CHECK_ICON)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) convertView.findViewById(ViewIds.CHECK_ICON)).setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return bindView(position, view, parent, true);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return bindView(position, view, parent, false);
    }
}
