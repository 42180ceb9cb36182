/*
 * Binds city rows from TripDetails items, showing only the last space-separated word of each name.
 * A row gets the checked, black look when that word matches, ignoring case, the last word of the
 * selected service's name from the shared prefs. When no service is selected, row 0 gets that look
 * instead. Rows are recycled through a holder stored in each view's tag.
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

public class CityAdapter extends ArrayAdapter<TripDetails> {
    private LayoutInflater inflater;
    private ArrayList<TripDetails> items = new ArrayList<>();

    public CityAdapter(final Context context, final LayoutInflater layoutInflater, final ArrayList<TripDetails> data) {
        super(context, R.layout.select_city_row, data);
        this.inflater = layoutInflater;
    }


    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;
        ImageView pinView;
        ImageView checkView;
        TextView nameView;
        final TripDetails tripDetails = getItem(position);
        String itemTitle = tripDetails.getName();
        // The title is cut to its last word, e.g. "Taxi Kyiv" shows "Kyiv". A name of only spaces
        // splits to an empty array, so the guard then keeps the whole title.
        String[] splitedTitle = itemTitle.split(" ");
        String lastWord = itemTitle;
        if (splitedTitle.length > 0) {
            lastWord = splitedTitle[splitedTitle.length - 1];
        }
        StringBuilder itemBuilder = new StringBuilder(lastWord);

        String item = itemBuilder.toString();
        // A row is inflated only when the list has no recycled view. Its three child views are
        // cached in a holder set as the tag, so reuse skips findViewById.
        if (row == null) {
            row = inflater.inflate(R.layout.select_city_row, parent, false);
            pinView = row.findViewById(R.id.poinImageView);
            checkView = row.findViewById(R.id.checkmarkImageView);
            nameView = row.findViewById(R.id.nameTextView);
            DistrictRowHolder cityRowHolder = new DistrictRowHolder();
            cityRowHolder.pinView = pinView;
            cityRowHolder.checkView = checkView;
            cityRowHolder.nameView = nameView;
            row.setTag(cityRowHolder);


        } else {
            // A recycled row carries the holder this adapter set when it inflated that row.
            final DistrictRowHolder holder = (DistrictRowHolder) row.getTag();
            pinView = holder.pinView;
            checkView = holder.checkView;
            nameView = holder.nameView;
        }
        String prevCity;
        // The selected service's name goes through the same last-word cut and is lower-cased, e.g.
        // "Taxi Kyiv" gives "kyiv". It is recomputed for every row on each bind.
        if(App.Companion.getPrefs().getSelectedService() != null) {
            String city = App.Companion.getPrefs().getSelectedService().getName();
             String[] cityStringArray = city.split(" ");
            prevCity = city;
            if (cityStringArray.length > 0) {
                prevCity = cityStringArray[cityStringArray.length - 1];
            }
            prevCity = prevCity.toLowerCase();
        } else{
            prevCity = "";
        }

        // Both sides are lower-cased, so "Kyiv" in the row matches "kyiv" from prefs.
        if (App.Companion.getPrefs().getSelectedService() != null && prevCity.equals(item.toLowerCase())) {
            checkView.setVisibility(View.VISIBLE);
            nameView.setTextColor(this.getContext().getResources().getColor(R.color.new_black_color));
            pinView.setColorFilter(this.getContext().getResources().getColor(R.color.new_black_color));
        } else if (App.Companion.getPrefs().getSelectedService() == null && position == 0) {
            checkView.setVisibility(View.VISIBLE);
            pinView.setColorFilter(this.getContext().getResources().getColor(R.color.new_black_color));
            nameView.setTextColor(this.getContext().getResources().getColor(R.color.new_black_color));
        } else {
            pinView.setColorFilter(this.getContext().getResources().getColor(R.color.new_gray_color));
            nameView.setTextColor(this.getContext().getResources().getColor(R.color.new_gray_color));
            checkView.setVisibility(View.INVISIBLE);
        }

        // The pin icon is found by name at run time. getIdentifier returns 0 when no mipmap of
        // that name exists.
        final int resourceId = this.getContext().getResources().
                getIdentifier("ic_taxi_icon", "mipmap", this.getContext().getPackageName());
        pinView.setImageResource(resourceId);
        nameView.setText(item);


        return row;
    }

    /**
     * Caches the row's three views so a recycled row needs no further lookups.
     */
    private static final class DistrictRowHolder {
        private ImageView pinView, checkView;
        private TextView nameView;
    }
}
