/*
 * A report backed by a single crash file. That file is the report file and also the only entry in
 * getFiles, and its name without the last extension is the identifier. Custom attributes are
 * copied when the report is built and handed out read-only. remove logs the path and deletes the
 * file.
 */
package crash.report;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.internal.Logger;

public class JavaReport
    implements Report {

    public JavaReport(File file) {
        this(file, Collections.<String, String>emptyMap());
    }

    public JavaReport(File file, Map<String, String> customAttributes) {
        reportFile = file;
        files = new File[] { reportFile };
        // Copying the map keeps later changes to the caller's map out of this report.
        this.customAttributes = new HashMap<>(customAttributes);
    }

    @Override
    public ReportType getReportType() {
        return ReportType.JAVA;
    }

    @Override
    public String getFileName() {
        return getReportFile().getName();
    }

    @Override
    public File getReportFile() {
        return reportFile;
    }

    @Override
    public String getIdentifier() {
        String fileName = getFileName();
        // "abc.cls" gives "abc" and "a.b.cls" gives "a.b". A name with no dot makes lastIndexOf
        // return -1, and substring then throws.
        return fileName.substring(0, fileName.lastIndexOf('.'));
    }

    @Override
    public Map<String, String> getCustomAttributes() {
        return Collections.unmodifiableMap(customAttributes);
    }

    @Override
    public File[] getFiles() {
        return files;
    }

    @Override
    public void remove() {
        Logger.getLogger().d("Removing report at " + this.reportFile.getPath());
        this.reportFile.delete();
    }

    private final File reportFile;
    private final File[] files;
    private final Map<String, String> customAttributes;
}
