/*
 * Supplies the contents of a Google Maps info window. getInfoWindow returns null, so the map keeps
 * its default frame and asks getInfoContents for the inner view. getInfoContents fills
 * custom_info_window with the address and city given to the constructor.
 */
package app.address.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pk.taxiclient.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

import app.resources.ViewIds;

public final class AddressInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final String address;
    private final String city;

    private final LayoutInflater inflater;


    /**
     * Address and city are fixed here, so every window built by getInfoContents shows the same text whatever the
     * marker.
     */
    public AddressInfoWindowAdapter(LayoutInflater layoutInflater, String address, String city) {
        // Each check throws if its argument is null, so both texts are always set on the window.
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(city, "city");
        this.inflater = layoutInflater;
        this.address = address;
        this.city = city;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated on every call with no parent, so no view is shared between
        // markers or between repeated calls for one marker.
        View inflate = this.inflater.inflate(R.layout.custom_info_window, null);
        ((TextView) inflate.findViewById(ViewIds.ADDRESS_TEXT)).setText(this.address);
        ((TextView) inflate.findViewById(ViewIds.CITY_TEXT)).setText(this.city);
        return inflate;
    }


}
