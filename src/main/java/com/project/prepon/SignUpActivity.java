/*
 * Registers a new account by posting the entered email and password as a Volley form request to
 * the URL held in the register_api string resource. signUp checks the two fields, shows the
 * progress bar, queues the request and clears the inputs. The response listener parses the JSON
 * body with Gson into Register and shows a success or failure dialog based on its status and
 * message. A network or server error shows the error text, then two seconds later closes it and
 * opens SplashScreenActivity.
 */
package com.project.prepon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.Models.registerModel.Register;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends AppCompatActivity {
    EditText etMail, etPass;
    Button btnSignUp;
    ProgressBar progressBar;
    TextView tvLogin;
    private FirebaseAuth mAuth;
    /**
     * Read once in onCreate; signUp relies on it being set before the button can be tapped.
     */
    public String registerAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        etMail = findViewById(R.id.reg_input_email);
        etPass = findViewById(R.id.reg_input_password);
        btnSignUp = findViewById(R.id.reg_signup);
        tvLogin = findViewById(R.id.reg_signin);
        progressBar = findViewById(R.id.reg_progress);
        mAuth = FirebaseAuth.getInstance();
        registerAPI = getResources().getString(R.string.register_api);

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            signUp();
            }
        });
    }


    /**
     * Email is checked first, then password, and only the first empty field gets the error and
     * focus; nothing is sent in that case. Both checks trim, so whitespace-only input counts as
     * empty.
     */
    private void signUp() {
        if (TextUtils.isEmpty(etMail.getText().toString().trim())){
            etMail.setError("Enter Email");
            etMail.requestFocus();
        } else if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
            etPass.setError("Enter password");
            etPass.requestFocus();
        }else {
            progressBar.setVisibility(View.VISIBLE);

            // Credentials go in the form-encoded request body so characters like '&' or '+' stay inside their parameter
            final String email = etMail.getText().toString().trim();
            // Captured as finals before the fields are cleared below, because getParams runs
            // later, when Volley builds the request body.
            final String password = etPass.getText().toString().trim();

            StringRequest registerRequest = new StringRequest(Request.Method.POST, registerAPI, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new GsonBuilder()
                            .create();
                        Register registerResponse = gson.fromJson(response, Register.class);
                        // On a true status, a success dialog opens that only its Ok button can
                        // close. On a false status, the server's message appears in a cancelable
                        // dialog. Both paths hide the progress bar first.
                        if (registerResponse.getStatus()){
                            progressBar.setVisibility(View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                            builder.setTitle("Info");
                            builder.setCancelable(false);
                            builder.setMessage("SignedUp successfully");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }else {
                            progressBar.setVisibility(View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                            builder.setTitle("Ops!");
                            builder.setMessage(registerResponse.getMessage());
                            builder.create().show();
                        }
                    }},

            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                    builder.setTitle("Error!");
                    builder.setMessage(error.getMessage());
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // The Handler is created on the main thread, where Volley delivers this
                    // callback, so the runnable runs there 2000 ms later.
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                            // The splash activity is started without finishing this one, so this
                            // screen stays beneath it on the back stack.
                            Intent intent = new Intent(SignUpActivity.this, SplashScreenActivity.class);
                            startActivity(intent);
                        }
                    };
                    handler.postDelayed(runnable, 2000);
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
            // The initial timeout is 10000 ms, with up to 3 retries and a backoff multiplier of 1.
            // Each retry adds the current timeout to itself, so the attempts wait 10, 20, 40 and
            // 80 seconds before the error listener runs.
            registerRequest.setRetryPolicy(new DefaultRetryPolicy(10000,3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The queue comes from AppRequestQueue, called with the application context rather
                // than this activity.
                RequestQueue requestQueue = AppRequestQueue.get(getApplicationContext());
                requestQueue.add(registerRequest);


        // Runs only on the valid-input path, right after queuing and before any response arrives.
        // The request still carries the captured final values.
        etMail.setText("");
        etPass.setText("");
    }
}
}
