package com.rendara.data;

/**
 * An app update offered by the server: the package, its apk's URL (absolute, or relative to the
 * data host), the version code and the tips shown with it.
 */
public class UpdateApp {
    private String packageName;
    /**
     * url may be relative; it must be joined to the data host before use.
     */
    private String url;
    /**
     * version is an int code, not a version name.
     */
    private int version;
    private String tips;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // tips are left out of the log line.
        return "UpdateApp{" + packageName + ' ' + version + ' ' + url + '}';
    }
}
