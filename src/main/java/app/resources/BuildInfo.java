package app.resources;

import android.content.pm.PackageManager;

import com.pk.taxiclient.App;

/**
 * Build facts shown to the user, read from the installed package (the manifest's versionName).
 */
public final class BuildInfo {
    public static final String versionName = readVersionName();

    private BuildInfo() {
    }

    private static String readVersionName() {
        App app = App.Companion.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
