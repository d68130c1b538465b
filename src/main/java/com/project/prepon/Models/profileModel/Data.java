/*
 * Profile details parsed by Gson: name, phone and country id as strings, and a numeric status.
 */
package com.project.prepon.Models.profileModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("phone")
    @Expose
    public String phone;
    /**
     * Typed as String, so Gson reads a numeric JSON value here as its text.
     */
    @SerializedName("country_id")
    @Expose
    public String countryId;
    @SerializedName("status")
    @Expose
    public Integer status;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryId() {
        return countryId;
    }

    public Integer getStatus() {
        return status;
    }
}
