/*
 * Builds a FrequencyCap through the component factory, with a container that returns the
 * Robolectric application for every requested type. It then checks the statuses it reports for two
 * keys.
 */
package app.ads.cap;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FrequencyCapPolicyTest {
    @Test
    public void answersFromItsStore() {
        FrequencyCap cap = FrequencyCapPolicy.getComponent().getFactory().create(
                new com.google.firebase.components.ComponentContainer() {
            // Casts the application to whatever class is asked for; a type the application is not
            // throws ClassCastException.
            public <T> T get(Class<T> type) {
                return type.cast(RuntimeEnvironment.getApplication());
            }
        });
        // The same key gives NONE and then COMBINED, so the cap keeps state between calls.
        assertEquals(FrequencyCap.CapStatus.NONE, cap.getCapStatus("maps"));
        assertEquals(FrequencyCap.CapStatus.COMBINED, cap.getCapStatus("maps"));
        assertEquals(FrequencyCap.CapStatus.GLOBAL, cap.getCapStatus("push"));
    }
}
