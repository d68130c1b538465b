/*
 * One chapter entry parsed by Gson. The adapter shows its name and sends id and sub_id onward.
 */
package com.project.prepon.Models.chaptersModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * Boxed Integer, so a missing key stays null instead of becoming 0.
     */
    @SerializedName("sub_id")
    @Expose
    public Integer subId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSubId() {
        return subId;
    }
}
