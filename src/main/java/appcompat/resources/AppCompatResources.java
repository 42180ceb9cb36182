/*
 * Resolves color state lists and drawables for a Context. From API 23 up, color lookups go
 * straight to the platform. Below that, a parsed list is cached per Context and resource id
 * together with the Configuration it was parsed under, and a cached entry is served only while
 * that configuration still matches. Plain color values, and XML that fails to parse, fall through
 * to ContextCompat; every cache read and write holds one shared lock.
 */
package appcompat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class AppCompatResources {
    /**
     * One TypedValue per thread, reused by isColorResource so that a check does not allocate.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal();
    /**
     * Weak keys let a Context be garbage-collected once nothing else holds it; each value maps
     * resource ids to parsed lists.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorCache = new WeakHashMap(0);
    private static final Object cacheLock = new Object();

    private static void addToCache(@NonNull Context context, int i, @NonNull ColorStateList colorStateList) {
        Object obj = cacheLock;
        synchronized (obj) {
            WeakHashMap<Context, SparseArray<ColorStateListEntry>> weakHashMap = colorCache;
            SparseArray<ColorStateListEntry> sparseArray = weakHashMap.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                weakHashMap.put(context, sparseArray);
            }
            // Stores the configuration in effect now, which getFromCache compares against later.
            sparseArray.append(i, new ColorStateListEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getFromCache(@NonNull Context context, int i) {
        Object obj = cacheLock;
        synchronized (obj) {
            SparseArray<ColorStateListEntry> sparseArray = colorCache.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                ColorStateListEntry colorStateListEntry = sparseArray.get(i);
                if (colorStateListEntry != null) {
                    // A configuration change, such as a rotation or a night-mode switch, makes the
                    // entry stale. It is removed and null is returned, so the caller parses the
                    // list again.
                    if (colorStateListEntry.configuration.equals(context.getResources().getConfiguration())) {
                        return colorStateListEntry.colors;
                    }
                    sparseArray.remove(i);
                }
            }
            return null;
        }
    }

    @Nullable
    public static ColorStateList getColorStateList(@NonNull Context context, int i) {
        // From API 23 the platform resolves themed color lists itself, so the cache is bypassed.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList fromCache = getFromCache(context, i);
        if (fromCache != null) {
            return fromCache;
        }
        ColorStateList inflateColorStateList = inflateColorStateList(context, i);
        if (inflateColorStateList != null) {
            addToCache(context, i, inflateColorStateList);
            return inflateColorStateList;
        }
        // Reached when the id is a plain color or parsing failed.
        return ContextCompat.getColorStateList(context, i);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, int i) {
        return ResourceManagerInternal.get().getDrawable(context, i);
    }

    private static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> threadLocal = typedValueCache;
        TypedValue typedValue = threadLocal.get();
        if (typedValue != null) {
            return typedValue;
        }
        TypedValue typedValue2 = new TypedValue();
        threadLocal.set(typedValue2);
        return typedValue2;
    }

    private static ColorStateList inflateColorStateList(@NonNull Context context, int i) {
        // A plain color value has no XML to parse; returning null sends the caller on to
        // ContextCompat.
        if (isColorResource(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        try {
            return ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static boolean isColorResource(@NonNull Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = getTypedValue();
        // The final true resolves references, so an id that aliases a color yields the color's own
        // type.
        resources.getValue(i, typedValue, true);
        int type = typedValue.type;
        // 28 to 31 is TypedValue's span of color-integer types, TYPE_FIRST_COLOR_INT to
        // TYPE_LAST_COLOR_INT.
        return type >= 28 && type <= 31;
    }

    private static class ColorStateListEntry {
        final ColorStateList colors;
        final Configuration configuration;

        ColorStateListEntry(@NonNull ColorStateList colorStateList, @NonNull Configuration configuration) {
            this.colors = colorStateList;
            this.configuration = configuration;
        }
    }
}
