/*
 * Reply shape holding only the status flag; Gson skips any other keys.
 */
package com.project.prepon.Models.intrumentationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstrumentationModel {
    @SerializedName("status")
    @Expose
    public boolean status;

    public boolean getStatus() {
        return status;
    }
}
