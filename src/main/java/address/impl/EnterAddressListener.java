/*
 * Adapts one EnterAddressActivity to four Android listener interfaces. Focus changes, clicks,
 * editor actions and list item clicks each go to a static EnterAddressActivity method, which gets
 * the held activity first and the event's arguments unchanged. onEditorAction returns that
 * method's result, which tells the TextView whether the action was consumed. The activity is fixed
 * at construction.
 */
package address.impl;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pk.taxiclient.modules.main.enteraddress.EnterAddressActivity;

public final class EnterAddressListener implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    public final EnterAddressActivity activity;

    @Override
    public final void onFocusChange(View view, boolean focused) {
        EnterAddressActivity.onFocusChanged(this.activity, view, focused);
    }

    @Override
    public final void onClick(View view) {
        EnterAddressActivity.onMapClick(this.activity, view);
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return EnterAddressActivity.onEditorAction(this.activity, textView, actionId, keyEvent);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EnterAddressActivity.onItemClick(this.activity, adapterView, view, position, id);
    }

    public EnterAddressListener(EnterAddressActivity enterAddressActivity) {
        this.activity = enterAddressActivity;
    }
}
