/*
 * Binds plain city-name strings to select_city_row rows. A row gets the checked, black look when
 * it equals the town saved in prefs, or, when that town is empty, when it is the first row. Rows
 * are recycled through a holder kept in each view's tag.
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

public class StringCityAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;



    public StringCityAdapter(final Context context, final LayoutInflater layoutInflater, final ArrayList<String> items) {
        super(context, R.layout.select_city_row, items);
        this.inflater = layoutInflater;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;
        ImageView pinView;
        ImageView checkView;
        TextView nameView;
        final String item = getItem(position);

        // A row is inflated only when no recycled view is passed. Its child views are cached in a
        // holder tag so reuse skips findViewById.
        if (row == null) {
            row = inflater.inflate(R.layout.select_city_row, parent, false);
            pinView = row.findViewById(R.id.poinImageView);
            checkView = row.findViewById(R.id.checkmarkImageView);
            nameView = row.findViewById(R.id.nameTextView);
            CityRowHolder cityRowHolder = new CityRowHolder();
            cityRowHolder.pinView = pinView;
            cityRowHolder.checkView = checkView;
            cityRowHolder.nameView = nameView;
            row.setTag(cityRowHolder);
        } else {
            final CityRowHolder holder = (CityRowHolder) row.getTag();
            pinView = holder.pinView;
            checkView = holder.checkView;
            nameView = holder.nameView;
        }
        // The match is exact and case-sensitive, and equals is called on the saved town, so
        // getTown must not return null here.
        if (App.Companion.getPrefs().getTown().equals(item)) {
            checkView.setVisibility(View.VISIBLE);
            nameView.setTextColor(this.getContext().getResources().getColor(R.color.new_black_color));
            pinView.setColorFilter(this.getContext().getResources().getColor(R.color.new_black_color));
        } else if (App.Companion.getPrefs().getTown().equals("") && position == 0) {
            checkView.setVisibility(View.VISIBLE);
            pinView.setColorFilter(this.getContext().getResources().getColor(R.color.new_black_color));
            nameView.setTextColor(this.getContext().getResources().getColor(R.color.new_black_color));
        } else {
            pinView.setColorFilter(this.getContext().getResources().getColor(R.color.new_gray_color));
            nameView.setTextColor(this.getContext().getResources().getColor(R.color.new_gray_color));
            checkView.setVisibility(View.INVISIBLE);
        }
        nameView.setText(item);

        return row;
    }

    /**
     * Holds the pin, checkmark and name views of one row for reuse.
     */
    private static final class CityRowHolder {
        private ImageView pinView, checkView;
        private TextView nameView;
    }
}
