/*
 * Holds app_version as a boxed Integer, which is null when the key is missing.
 */
package com.project.prepon.Models.versionCheckerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("app_version")
    @Expose
    public Integer appVersion;

    public Integer getAppVersion() {
        return appVersion;
    }
}
