/*
 * Checks that, under a Material Components theme, an elevation overlay composites onto the surface
 * colour at elevation 8 and raises its red channel, but leaves another colour as it was.
 */
package ui.elevation;

import static org.junit.Assert.*;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {
    @Test
    public void surfaceColourLayers() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents);
        ElevationOverlay overlay = new ElevationOverlay(context);
        int surface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        assertTrue(Color.red(overlay.compositeOverlayIfEnabled(surface, 8f)) > Color.red(surface));
        // Red is not the theme's surface colour, so no overlay is blended into it.
        assertEquals(Color.RED, overlay.compositeOverlayIfEnabled(Color.RED, 8f));
    }
}
