/*
 * One test question with its id, its text, and its answer choices in the order the reply lists
 * them.
 */
package com.project.prepon.Models.testStartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("question")
    @Expose
    public String question;
    /**
     * Null when the key is absent, and empty when the reply sends an empty array.
     */
    @SerializedName("answers")
    @Expose
    public List<Answer> answers;

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}
