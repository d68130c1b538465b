/*
 * One answer choice of a test question, with its own id beside the text and an integer is_correct.
 */
package com.project.prepon.Models.testStartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {
    /**
     * Boxed, so a missing id stays null rather than 0.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("ans")
    @Expose
    public String ans;
    @SerializedName("is_correct")
    @Expose
    public Integer isCorrect;

    public Integer getId() {
        return id;
    }

    public String getAns() {
        return ans;
    }

    public Integer getIsCorrect() {
        return isCorrect;
    }
}
