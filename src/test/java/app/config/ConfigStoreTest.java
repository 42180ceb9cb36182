package app.config;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    @Test
    public void tellsTheMainThread() throws Exception {
        final boolean[] onWorker = {true};
        Thread worker = new Thread(() -> onWorker[0] = ConfigStore.getInstance().isReady());
        worker.start();
        worker.join();
        assertFalse(onWorker[0]);
        assertTrue(ConfigStore.getInstance().isReady());
    }
}
