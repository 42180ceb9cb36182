/*
 * Checks that ArchTaskExecutor.isMainThread answers false on a newly started thread and true on
 * the test's own thread.
 */
package app.config;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ArchTaskExecutorTest {
    @Test
    public void tellsTheMainThread() throws Exception {
        // An array, because the lambda needs an effectively final holder; it starts true so only
        // the worker's answer can make it false.
        final boolean[] onWorker = {true};
        Thread worker = new Thread(() -> onWorker[0] = ArchTaskExecutor.getInstance().isMainThread());
        worker.start();
        worker.join();
        assertFalse(onWorker[0]);
        assertTrue(ArchTaskExecutor.getInstance().isMainThread());
    }
}
