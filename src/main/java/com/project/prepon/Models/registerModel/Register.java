/*
 * Reply shape that LoginActivity parses the login answer into. It reads status, then either the
 * User in data or the message.
 */
package com.project.prepon.Models.registerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Register {
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the reply has no data key, as can happen alongside a false status.
     */
    @SerializedName("data")
    @Expose
    public User data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }
}
