/*
 * A version check result holding the latest version, download URL and remark. It also holds two
 * int flags, which the getters turn into booleans.
 */
package com.yi.android.model;

public class VersionModel extends BaicModel {
    String latestVersion;
    String dlUrl;
    int needUpdate;
    int forceUpdate;
    String remark;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    /**
     * Only 1 means true; 0, 2 or any other value gives false. getForceUpdate follows the same
     * rule.
     */
    public boolean getNeedUpdate() {
        return needUpdate == 1;
    }

    public boolean getForceUpdate() {
        return forceUpdate == 1;
    }

    public String getRemark() {
        return remark;
    }


}
