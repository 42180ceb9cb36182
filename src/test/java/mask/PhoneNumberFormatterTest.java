/*
 * Checks that a formatter built with the Ukrainian mask in PREFIX mode gives a hint, reformats
 * digits typed into the field and reports to the listener.
 */
package mask;

import static org.junit.Assert.*;
import android.widget.EditText;
import java.util.Collections;
import masking.PhoneMaskMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberFormatterTest {
    @Test
    public void formatsWithTheUkrainianMask() {
        String mask = "+380 ([00])[000]-[00]-[00]";
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        final String[] seen = new String[1];
        PhoneNumberFormatter formatter = PhoneNumberFormatter.create(field, mask, Collections.singletonList(mask),
                PhoneMaskMode.PREFIX, (filled, digits, text) -> seen[0] = filled + " " + digits);
        // The hint is the mask with its slot brackets taken out.
        assertEquals("+380 (00)000-00-00", formatter.getHint());
        field.setText("501234567");
        assertEquals("+380 (50)123-45-67", field.getText().toString());
        // Nine digits fill all nine slots, so the listener's first value is true.
        assertEquals("true 501234567", seen[0]);
    }
}
