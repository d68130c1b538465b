/*
 * One question of the day. It has four fixed answer fields, ans_a to ans_d, instead of an answer
 * list. is_correct is kept here as a String, while both other answer models keep it as an Integer.
 */
package com.project.prepon.Models.questionOfDay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    /**
     * Boxed Integer, so a missing id stays null.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("question")
    @Expose
    public String question;
    @SerializedName("ans_a")
    @Expose
    public String ansA;
    @SerializedName("ans_b")
    @Expose
    public String ansB;
    @SerializedName("ans_c")
    @Expose
    public String ansC;
    @SerializedName("ans_d")
    @Expose
    public String ansD;
    /**
     * Read as text, so it is compared as a String rather than a number.
     */
    @SerializedName("is_correct")
    @Expose
    public String isCorrect;

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnsA() {
        return ansA;
    }

    public String getAnsB() {
        return ansB;
    }

    public String getAnsC() {
        return ansC;
    }

    public String getAnsD() {
        return ansD;
    }

    public String getIsCorrect() {
        return isCorrect;
    }
}
