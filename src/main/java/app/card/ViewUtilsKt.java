/*
 * Static widget helpers. applyEnabledState enables or disables a Button and sets its text color to
 * black or gray. toMillis converts a TimePicker's chosen hour and minute into epoch milliseconds
 * on the current date. Both helpers branch on SDK level between the API 23 calls and the older
 * deprecated ones.
 */
package app.card;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.widget.Button;
import android.widget.TimePicker;

import kotlin.jvm.internal.Intrinsics;

import com.pk.taxiclient.App;
import com.pk.taxiclient.R;

import java.util.Calendar;

public final class ViewUtilsKt {
    public static final void applyEnabledState(Button button, boolean enabled) {
        int color;
        Intrinsics.checkNotNullParameter(button, "<this>");
        button.setEnabled(enabled);
        // On API 23 and above the color is resolved through the App singleton's application
        // context. Below that it comes from the button's Resources without a theme.
        if (Build.VERSION.SDK_INT >= 23) {
            Context applicationContext =  App.Companion.getInstance().getApplicationContext();
            int colorRes = R.color.new_black_color;
            if (!enabled) {
                colorRes = R.color.new_gray_color;
            }
            color = applicationContext.getColor(colorRes);
        } else {
            Resources resources = button.getResources();
            int colorRes = R.color.new_black_color;
            if (!enabled) {
                colorRes = R.color.new_gray_color;
            }
            color = resources.getColor(colorRes);
        }
        button.setTextColor(color);
    }

    public static final long toMillis(TimePicker timePicker) {
        int i;
        Intrinsics.checkNotNullParameter(timePicker, "<this>");
        // The Calendar starts at the current date and time in the default zone, and only the hour
        // and minute are replaced. Example: a picker set to 14:30 returns today at 14:30, keeping
        // the current seconds and milliseconds.
        Calendar instance = Calendar.getInstance();
        if (Build.VERSION.SDK_INT >= 23) {
            instance.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            i = timePicker.getMinute();
        } else {
            Integer currentHour = timePicker.getCurrentHour();
            Intrinsics.checkNotNullExpressionValue(currentHour, "currentHour");
            instance.set(Calendar.HOUR_OF_DAY, currentHour.intValue());
            Integer currentMinute = timePicker.getCurrentMinute();
            Intrinsics.checkNotNullExpressionValue(currentMinute, "currentMinute");
            i = currentMinute.intValue();
        }
        instance.set(Calendar.MINUTE, i);
        return instance.getTimeInMillis();
    }
}
