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
    public static final void applyEnabledState(Button button, boolean z) {
        int color;
        Intrinsics.checkNotNullParameter(button, "<this>");
        button.setEnabled(z);
        // Context.getColor exists only from API 23. Older versions fall back to
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
            Context applicationContext =  App.Companion.getInstance().getApplicationContext();
            // Black when enabled, gray when disabled.
            int i = R.color.new_black_color;
            if (!z) {
                i = R.color.new_gray_color;
            }
            color = applicationContext.getColor(i);
        } else {
            Resources resources = button.getResources();
            int i2 = R.color.new_black_color;
            if (!z) {
                i2 = R.color.new_gray_color;
            }
            color = resources.getColor(i2);
        }
        button.setTextColor(color);
    }

    /**
     * Returns today's date at the picker's hour and minute in the default time zone. Seconds and
     * milliseconds keep the current time's values. For example, picker 14:05 read at 09:30:12.345
     * gives today 14:05:12.345.
     */
    public static final long toMillis(TimePicker timePicker) {
        int i;
        Intrinsics.checkNotNullParameter(timePicker, "<this>");
        Calendar instance = Calendar.getInstance();
        // getHour and getMinute start at API 23. Before that, getCurrentHour and getCurrentMinute
        // are used.
        if (Build.VERSION.SDK_INT >= 23) {
            instance.set(11, timePicker.getHour());
            i = timePicker.getMinute();
        } else {
            Integer currentHour = timePicker.getCurrentHour();
            Intrinsics.checkNotNullExpressionValue(currentHour, "currentHour");
            instance.set(11, currentHour.intValue());
            Integer currentMinute = timePicker.getCurrentMinute();
            Intrinsics.checkNotNullExpressionValue(currentMinute, "currentMinute");
            i = currentMinute.intValue();
        }
        instance.set(12, i);
        return instance.getTimeInMillis();
    }
}
