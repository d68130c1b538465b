package com.project.prepon;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, made on first use with the application context, so that
 * screens share its dispatcher threads instead of starting new ones for every request.
 */
public class AppRequestQueue {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue get(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
