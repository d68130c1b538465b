/*
 * Wraps one private SharedPreferences file with a getter and a setter per key. Each new
 * PrefManager opens the same file by name, so instances made in different screens share the stored
 * values.
 */
package com.project.prepon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the intro flag and the logged-in user's token, email and course id in SharedPreferences.
 */
public class PrefManager {
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("prepon", Context.MODE_PRIVATE);
    }

    public boolean checkIntro() {
        return pref.getBoolean("intro", false);
    }

    public void setIntro(boolean intro) {
        pref.edit().putBoolean("intro", intro).apply();
    }

    /**
     * Returns an empty string until a token is stored. A failed login writes nothing, so the value
     * stays empty.
     */
    public String getToken() {
        return pref.getString("token", "");
    }

    /**
     * apply() writes to disk in the background but updates the in-memory copy at once, so a
     * following get already returns the new value.
     */
    public void setToken(String token) {
        pref.edit().putString("token", token).apply();
    }

    public String getEmail() {
        return pref.getString("email", "");
    }

    public void setEmail(String email) {
        pref.edit().putString("email", email).apply();
    }

    public String getCourseId() {
        return pref.getString("course_id", "");
    }

    public void setCourseId(String courseId) {
        pref.edit().putString("course_id", courseId).apply();
    }
}
