/*
 * Shows a splash screen that asks a server for the current app version, waits four seconds, then
 * runs a one-time intro slideshow, opens the login screen, or blocks behind an update dialog.
 * onCreate binds the views and loads the six intro drawables. onStart queues a version-report POST
 * and a version GET on the shared request queue. The version callback stores the numbers in fields
 * and posts a delayed runnable. That runnable and the next and skip handlers share screenCount,
 * which steps through the slides until login is opened.
 */
package com.project.prepon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.Models.versionCheckerModel.Data;
import com.project.prepon.Models.versionCheckerModel.VersionChecker;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity {
    int lastVersion = 0;
    int newVersion = 0;
    String version_checker;
    String mainError;
    PrefManager prefManager;

    Button next, skip;
    ImageView splash;
    /**
     * Slide drawables in display order: onStart shows index 0 and next() walks the rest.
     */
    ArrayList<Integer> intros;
    /**
     * Index of the slide the next press of next() will show; it equals intros.size() once the last
     * slide is up.
     */
    int screenCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        version_checker = getResources().getString(R.string.version_checker_api);
        prefManager = new PrefManager(this);

        splash = findViewById(R.id.splash);
        skip = findViewById(R.id.skip_intro);
        next = findViewById(R.id.next_intro);
        // The order of the adds below is the order the slides appear in.
        intros = new ArrayList<>();
        intros.add(R.drawable.intro1);
        intros.add(R.drawable.intro2);
        intros.add(R.drawable.intro3);
        intros.add(R.drawable.intro4);
        intros.add(R.drawable.intro5);
        intros.add(R.drawable.intro6);

    }

    @Override
    protected void onStart() {
        super.onStart();


        // Fire-and-forget report queued ahead of the version GET; both share one queue and neither
        // waits for the other's result.
        updateVersion();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://prep-portal.example/api/app/version", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new GsonBuilder().create();
                        // The whole body is parsed in one step; a false status skips the delay and
                        // only toasts the server message, leaving the user on the splash screen.
                        VersionChecker version = gson.fromJson(response, VersionChecker.class);
                        if (version.getStatus()) {
                            Data data = version.getData();
                            newVersion = data.getAppVersion();
                            // installed version code is hard-coded
                            lastVersion = 8;
                            // The no-argument Handler binds to the current thread's looper, and
                            // Volley delivers responses on the main thread, so the runnable
                            // touches views on the UI thread after 4000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Back during the delay has finished the splash screen: open nothing.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // Plain equality, so a server version either above or below
                                    // the installed one leads to the update dialog.
                                    if (newVersion == lastVersion) {
                                        if (!prefManager.checkIntro()) {
                                            // The flag is saved as soon as the first slide
                                            // appears, so a later launch goes straight to login
                                            // even if the user left mid-slideshow.
                                            prefManager.setIntro(true);
                                            splash.setBackground(getResources().getDrawable(intros.get(screenCount)));
                                            skip.setVisibility(View.VISIBLE);
                                            next.setVisibility(View.VISIBLE);
                                            // Slide 0 is already showing, so next() resumes at
                                            // index 1.
                                            screenCount = 1;
                                        } else {
                                            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                                            finish();
                                        }
                                    } else {
                                        View alertlayout = LayoutInflater.from(SplashScreenActivity.this).inflate(R.layout.update_version_dialouge, null);
                                        AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).create();
                                        alertDialog.setView(alertlayout);
                                        // Not cancelable and the update button does not dismiss
                                        // it, so the user cannot go past this screen while the
                                        // versions differ.
                                        alertDialog.setCancelable(false);

                                        (alertlayout.findViewById(R.id.update_btn)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.project.prepon"));
                                                startActivity(intent);
                                            }
                                        });

                                        if (!isFinishing()) {
                                            alertDialog.show();
                                        }
                                }
                            }
                       }, 4000);
                        } else {
                            Toast.makeText(SplashScreenActivity.this, version.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is chosen by error class in checkError and kept in a field before
                // the dialog shows it.
                mainError = checkError(error);
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(SplashScreenActivity.this);
                builder1.setTitle("Wait");
                builder1.setMessage(mainError);
                builder1.setCancelable(false);

                android.app.AlertDialog alert = builder1.create();
                // Showing a dialog on an activity that is finishing fails with a window error, so
                // the dialog is skipped then.
                if (!isFinishing()) {
                    alert.show();
                }

            }
        });

        // 10000 ms initial timeout and 3 retries with the default multiplier of 1, which doubles
        // the timeout each retry: 10, 20, 40 and 80 s, so the error dialog can take about 150 s to
        // appear.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppRequestQueue.get(SplashScreenActivity.this);
        requestQueue.add(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // Finishing here makes the pending four-second runnable return early through its
        // isFinishing check.
        finish();
    }

    public String checkError(VolleyError error) {
        String errorMess;
        // Volley's NoConnectionError extends NetworkError, so it must be tested before the
        // NetworkError branch or an offline device would get the generic network message.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            errorMess = "Ops. Request time out. Please connect to the internet and restart APP";
        } else if (error instanceof AuthFailureError) {
            errorMess = "Ops! Failed to resolve host. Please try again after a few minutes";

        } else if (error instanceof ServerError) {
            errorMess = "Ops! Server`s down, Please try again after a few minutes";
        } else if (error instanceof NetworkError) {
            errorMess = "Ops! network error occurred. Please try again after a few minutes";

        } else if (error instanceof ParseError) {
            errorMess = "Ops! seems like PrepOn is taking more time to manage your tests data. Please try again after a few minutes";

        } else {
            errorMess = "Some Thing went wrong, Please try again after a few minutes";
        }
        return errorMess;

    }


    /**
     * Sends a POST with the version number in the URL; both callbacks are empty, so success and
     * failure alike are ignored and nothing here affects what the splash screen shows.
     */
    public void updateVersion() {
        RequestQueue requestQueue = AppRequestQueue.get(SplashScreenActivity.this);
        // Appends the same version number that onStart compares against, e.g. resource text plus
        // 8.
        String url = getString(R.string.app_version_update) + 8;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Leaves the slideshow at any point; finishing removes the splash from the back stack so Back
     * from login does not return here.
     */
    public void skip(View view) {
        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * With six slides: screenCount 1 to 4 shows that slide and increments; at 5 it shows the last
     * slide, relabels the button and moves to 6; at 6 the next press opens login.
     */
    public void next(View view) {
        if (screenCount == intros.size() - 1) {
            next.setText("Got it!");
            splash.setBackground(getResources().getDrawable(intros.get(screenCount)));
            screenCount++;
        } else if (screenCount == intros.size()) {
            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            finish();
        } else {
            splash.setBackground(getResources().getDrawable(intros.get(screenCount)));
            screenCount++;
        }
    }
}
