/*
 * Reply to starting a test: status, message, a test_id, and the list of questions.
 */
package com.project.prepon.Models.testStartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestStart {
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Boxed, so an absent test_id gives null rather than 0.
     */
    @SerializedName("test_id")
    @Expose
    public Integer testId;
    /**
     * Null when data is absent; otherwise the questions in reply order.
     */
    @SerializedName("data")
    @Expose
    public List<Data> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getTestId() {
        return testId;
    }

    public List<Data> getData() {
        return data;
    }
}
