/*
 * Loads one drawable and one color state list from app resources through AppCompatResources, with
 * the Robolectric application as context. Both must come back non-null.
 */
package appcompat.resources;

import static org.junit.Assert.*;
import android.content.Context;
import com.pk.taxiclient.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppCompatResourcesTest {
    @Test
    public void drawableAndColorListLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_cash));
        assertNotNull(AppCompatResources.getColorStateList(context, R.color.abc_primary_text_material_light));
    }
}
