/*
 * Gson shape of the chapters reply: a status flag, a message, and a list of the chapter entries
 * that ChaptersRecycleViewAdapter takes.
 */
package com.project.prepon.Models.chaptersModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterModel {
    /**
     * status is primitive, so a reply without it parses as false. data stays null when its key is
     * absent.
     */
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Data> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }
}
