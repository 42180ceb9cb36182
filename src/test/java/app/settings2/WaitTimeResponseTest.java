/*
 * Parses a JSON body in which the wait time arrives as the string "1500" after an unrelated "x"
 * array, and checks that it comes back as the long 1500.
 */
package app.settings2;

import static org.junit.Assert.*;
import java.io.StringReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WaitTimeResponseTest {
    @Test
    public void parses() throws Exception {
        WaitTimeResponse response = WaitTimeResponse.parse(new StringReader("{\"x\":[1],\"nextRequestWaitMillis\":\"1500\"}"));
        assertEquals(1500L, response.getNextRequestWaitMillis());
    }
}
