/*
 * Common view of a stored crash report, which is either a single Java file or a native directory,
 * tagged by ReportType.
 */
package crash.report;

import java.io.File;
import java.util.Map;

public interface Report {

    ReportType getReportType();

    String getFileName();

    File getReportFile();

    String getIdentifier();

    Map<String, String> getCustomAttributes();

    File[] getFiles();

    void remove();

    enum ReportType {
        JAVA,
        NATIVE
    }

}
