/*
 * Reply to a question-of-the-day update, holding only the status flag.
 */
package com.project.prepon.Models.quesOfDayUpdateResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QodUpdateResult {
    @SerializedName("status")
    @Expose
    public boolean status;

    public boolean getStatus() {
        return status;
    }
}
