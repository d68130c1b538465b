/*
 * Holds one user record decoded from or encoded to JSON with Gson, each public field bound to a
 * snake_case key through its SerializedName annotation. Apart from the Integer id, every value is
 * kept as a String, including the identifiers, scores and counts. Instances are either filled by
 * Gson or built with the all-arguments constructor, then read through the getters.
 */
package com.project.prepon.Models.registerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Expose only changes anything if the Gson instance is built to exclude fields without it;
     * otherwise every field here is mapped either way.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("images")
    @Expose
    public String images;
    /**
     * Numeric-looking keys such as course_id are typed as String, so Gson keeps a JSON number like
     * 3 as the text "3" and callers must parse it themselves.
     */
    @SerializedName("course_id")
    @Expose
    public String courseId;
    @SerializedName("view_profile")
    @Expose
    public String viewProfile;
    @SerializedName("test")
    @Expose
    public String test;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("province_id")
    @Expose
    public String provinceId;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("country_id")
    @Expose
    public String countryId;
    @SerializedName("city_id")
    @Expose
    public String cityId;
    @SerializedName("api_token")
    @Expose
    public String apiToken;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * The score and attempt fields are text as well; a key missing from the JSON leaves its field
     * null, so parse with a null check before doing arithmetic.
     */
    @SerializedName("dig_score")
    @Expose
    public String digScore;
    @SerializedName("dig_total")
    @Expose
    public String digTotal;
    @SerializedName("score")
    @Expose
    public String score;
    @SerializedName("total_attempt")
    @Expose
    public String totalAttempt;

    /**
     * Gson can create the object through this empty constructor, which leaves every field null
     * until matching keys are read.
     */
    public User() {
    }

    /**
     * Arguments are assigned by position, and all but the first are Strings, so passing two of
     * them in swapped order still compiles and silently stores them in the wrong fields.
     */
    public User(Integer id, String name, String email, String phone, String images, String courseId, String viewProfile, String test, String address, String provinceId, String gender, String countryId, String cityId, String apiToken, String status, String digScore, String digTotal, String score, String totalAttempt) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.images = images;
        this.courseId = courseId;
        this.viewProfile = viewProfile;
        this.test = test;
        this.address = address;
        this.provinceId = provinceId;
        this.gender = gender;
        this.countryId = countryId;
        this.cityId = cityId;
        this.apiToken = apiToken;
        this.status = status;
        this.digScore = digScore;
        this.digTotal = digTotal;
        this.score = score;
        this.totalAttempt = totalAttempt;
    }

    /**
     * Each getter returns its field as stored, with no copy or default, so a missing value comes
     * back as null.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getImages() {
        return images;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getViewProfile() {
        return viewProfile;
    }

    public String getTest() {
        return test;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getGender() {
        return gender;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getStatus() {
        return status;
    }

    public String getDigScore() {
        return digScore;
    }

    public String getDigTotal() {
        return digTotal;
    }

    public String getScore() {
        return score;
    }

    public String getTotalAttempt() {
        return totalAttempt;
    }
}
