/*
 * One answer choice of a diagnostic question: its text, plus is_correct kept as a number.
 */
package com.project.prepon.Models.diagnosticTestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {
    @SerializedName("ans")
    @Expose
    public String ans;
    @SerializedName("is_correct")
    @Expose
    public Integer isCorrect;

    public String getAns() {
        return ans;
    }

    public Integer getIsCorrect() {
        return isCorrect;
    }
}
