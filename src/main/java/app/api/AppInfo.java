/*
 * Holds the app's bundle id, version string and build number, all set in the constructor and
 * serialized under "bundle_id", "version" and "build".
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

public class AppInfo {
    @SerializedName("bundle_id")
    @Expose
    private String bundleId;
    @SerializedName("build")
    @Expose
    private Integer build;
    @SerializedName("version")
    @Expose
    private String version;

    public AppInfo(String bundleId, String version, Integer build) {
        this.bundleId = bundleId;
        this.version = version;
        this.build = build;
    }
}
