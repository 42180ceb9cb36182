/*
 * A report backed by a directory of native crash files. The directory name is the identifier and
 * its current contents are the files. The file name, report file and custom attributes are all
 * returned as null.
 */
package crash.report;

import java.io.File;
import java.util.Map;

import com.google.firebase.crashlytics.internal.Logger;

public class NativeReport
    implements Report {

    public NativeReport(File report) {
        reportDirectory = report;
    }

    @Override
    public ReportType getReportType() {
        return ReportType.NATIVE;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public File getReportFile() {
        return null;
    }

    @Override
    public Map<String, String> getCustomAttributes() {
        return null;
    }

    @Override
    public File[] getFiles() {
        // File.listFiles returns null when the path is not a directory or cannot be read.
        return reportDirectory.listFiles();
    }

    @Override
    public String getIdentifier() {
        return reportDirectory.getName();
    }

    /**
     * Deletes each contained file before the directory, because File.delete does not remove a
     * non-empty directory. Subdirectories that still hold files are not emptied.
     */
    @Override
    public void remove() {
        for (File f : getFiles()) {
            Logger.getLogger().d("Removing native report file at " + f.getPath());
            f.delete();
        }

        Logger.getLogger().d("Removing native report directory at " + this.reportDirectory);
        reportDirectory.delete();
    }

    private final File reportDirectory;
}
