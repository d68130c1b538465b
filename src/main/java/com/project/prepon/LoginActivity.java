/*
 * Checks that both fields are filled, then queues one form POST on the shared request queue and
 * handles the JSON reply on the main thread. A reply whose status is true fills PrefManager before
 * the next screen opens. A false status shows the server's message in a dialog, and a network or
 * HTTP failure shows Volley's error text. The progress bar appears when the request is queued, and
 * each callback hides it first, so it is visible only while a request is pending.
 */
package com.project.prepon;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.GsonBuilder;
import com.project.prepon.Models.registerModel.Register;
import com.project.prepon.Models.registerModel.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in by POSTing email and password as form parameters to the URL in R.string.login_api, keeps
 * the user's token, email and course id in PrefManager and opens SetupUserProfile.
 */
public class LoginActivity extends AppCompatActivity {
    EditText etMail, etPass;
    Button btnLogin;
    ProgressBar progressBar;
    TextView tvSignUp;
    /**
     * Set from resources in onCreate and null before that, so login() must only run after
     * onCreate.
     */
    public String loginAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etMail = findViewById(R.id.login_input_email);
        etPass = findViewById(R.id.login_input_password);
        btnLogin = findViewById(R.id.login_btn);
        tvSignUp = findViewById(R.id.login_signup);
        progressBar = findViewById(R.id.login_progress);
        loginAPI = getResources().getString(R.string.login_api);

        // Starts sign-up without finishing this activity, so Back returns to the login form.
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * The else-if chain stops at the first empty field, so at most one field gets an error per
     * tap. Text is trimmed, so whitespace alone counts as empty: " " fails the email check.
     */
    private void login() {
        if (TextUtils.isEmpty(etMail.getText().toString().trim())) {
            etMail.setError("Enter Email");
            etMail.requestFocus();
        } else if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
            etPass.setError("Enter password");
            etPass.requestFocus();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Trimmed values are captured as finals for getParams, which Volley calls later, when
            // it builds the request body.
            final String email = etMail.getText().toString().trim();
            final String password = etPass.getText().toString().trim();

            StringRequest loginRequest = new StringRequest(Request.Method.POST, loginAPI, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    // Gson leaves fields absent from the JSON at their defaults, so a reply
                    // without status reads as false and takes the dialog branch.
                    Register loginResponse = new GsonBuilder().create().fromJson(response, Register.class);
                    if (loginResponse.getStatus()) {
                        User user = loginResponse.getData();
                        PrefManager prefManager = new PrefManager(LoginActivity.this);
                        // All three values are stored before SetupUserProfile starts. apply()
                        // updates the in-memory preferences at once, so a PrefManager created
                        // right after already sees them.
                        prefManager.setToken(user.getApiToken());
                        prefManager.setEmail(user.getEmail());
                        prefManager.setCourseId(user.getCourseId());
                        // LoginActivity is not finished and stays on the back stack.
                        startActivity(new Intent(LoginActivity.this, SetupUserProfile.class));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setTitle("Ops!");
                        builder.setMessage(loginResponse.getMessage());
                        builder.create().show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle("Error!");
                    // A Volley error can carry no message; the dialog then shows only its title.
                    builder.setMessage(error.getMessage());
                    builder.create().show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("email", email);
                    params.put("password", password);
                    return params;
                }
            };
            // The first timeout is 10 seconds. Each retry adds timeout times DEFAULT_BACKOFF_MULT,
            // which is 1, so the up to four tries wait 10, 20, 40 and 80 seconds: about 150
            // seconds before onErrorResponse.
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = AppRequestQueue.get(getApplicationContext());
            requestQueue.add(loginRequest);
        }
    }
}
