/*
 * One diagnostic question: its text and its answer choices in reply order. Unlike the test-start
 * model, it carries no ids.
 */
package com.project.prepon.Models.diagnosticTestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("question")
    @Expose
    public String question;
    @SerializedName("answers")
    @Expose
    public List<Answer> answers;

    public String getQuestion() {
        return question;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}
