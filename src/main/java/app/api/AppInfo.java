package app.api;

public class AppInfo {
    @p5.c_2("bundle_id")
    @p5.a_2
    private String bundleId;
    @p5.c_2("build")
    @p5.a_2
    private Integer build;
    @p5.c_2("version")
    @p5.a_2
    private String version;

    /**
     * Arguments come in the order bundleId, version, build, which differs from the field order;
     * build may be null.
     */
    public AppInfo(String bundleId, String version, Integer build) {
        this.bundleId = bundleId;
        this.version = version;
        this.build = build;
    }
}
