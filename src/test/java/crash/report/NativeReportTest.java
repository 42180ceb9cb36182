/*
 * Builds a session directory holding one minidump and a sibling .cls file of the same name, then
 * checks each report's view of them and that remove() deletes both.
 */
package crash.report;

import static org.junit.Assert.*;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NativeReportTest {
    @Test
    public void filesAreReadAndRemoved() throws Exception {
        File dir = Files.createTempDirectory("session1").toFile();
        new File(dir, "minidump").createNewFile();
        File file = new File(dir.getParentFile(), dir.getName() + ".cls");
        file.createNewFile();
        Report nativeReport = new NativeReport(dir);
        Report javaReport = new JavaReport(file);
        assertEquals(1, nativeReport.getFiles().length);
        assertEquals(dir.getName(), javaReport.getIdentifier());
        nativeReport.remove();
        javaReport.remove();
        // Both must be gone, so the directory itself is deleted and not just the minidump inside
        // it.
        assertFalse(dir.exists() || file.exists());
    }
}
