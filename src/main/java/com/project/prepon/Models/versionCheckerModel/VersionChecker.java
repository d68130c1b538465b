/*
 * Version-check reply: status, message, and a Data object carrying the app_version number.
 */
package com.project.prepon.Models.versionCheckerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionChecker {
    /**
     * Primitive, so it reads as false when absent.
     */
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Data data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
