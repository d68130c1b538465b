/*
 * Asks the server for the user's profile when the screen is created and tells the user in a dialog
 * whether they are on the free tier or already subscribed. If the request fails, it shows a short
 * notice and opens the main page after two seconds. Each onStart also reports a visit to this page
 * through a separate request. Both requests use the shared queue with the same retry policy, and
 * their results are parsed with Gson.
 */
package com.project.prepon;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.Models.intrumentationModel.InstrumentationModel;
import com.project.prepon.Models.profileModel.Profile;

public class SubscriptioActivity extends AppCompatActivity {
    /**
     * Holds the most recently parsed visit response; each instrumentation call overwrites it.
     */
    InstrumentationModel instrumentationModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptio);


        // The token is appended as it is while the email goes through Uri.encode, so characters
        // such as @ or + in the address do not break the query string.
        String url_profile = getResources().getString(R.string.profile_api) +
                new PrefManager(SubscriptioActivity.this).getToken() + "&email="
                + Uri.encode(new PrefManager(SubscriptioActivity.this).getEmail());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_profile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                Profile profile = gson.fromJson(response, Profile.class);
                // A false top-level status shows no dialog at all, leaving the screen without
                // feedback.
                if (profile.getStatus()) {
                    // A data status of 0 gets the free-tier message; any other value, including
                    // unexpected ones, is treated as subscribed.
                    if(profile.getData().getStatus()==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptioActivity.this);
                        builder.setTitle("Subscribe");
                        builder.setCancelable(false);
                        builder.setMessage("User can take upto 6 test for free. Get premium packages to enjoy all courses.");
                        builder.setIcon(getResources().getDrawable(R.drawable.prep));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptioActivity.this);
                        builder.setTitle("Subscribe");
                        builder.setMessage("You have already Subscribed. Thanks");
                        builder.setCancelable(false);
                        builder.setIcon(getResources().getDrawable(R.drawable.prep));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SubscriptioActivity.this);
                builder.setTitle("Internet Required");
                builder.setMessage("Failed connection to server.");
                builder.setCancelable(false);
                final android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // After 2000 ms the dialog is closed and MainPage started; this activity is not
                // finished, so Back returns to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        alertDialog.dismiss();
                        startActivity(new Intent(SubscriptioActivity.this, MainPage.class));

                    }
                }, 2000);

            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppRequestQueue.get(SubscriptioActivity.this);
        requestQueue.add(stringRequest);

    }


    /**
     * Records a page visit: posts the token and the URL-encoded page name and only logs the
     * outcome, so a failure never reaches the user.
     */
    public void instrumentation(String currentPage){

        String token = new PrefManager(getApplicationContext()).getToken();

        String  url = getString(R.string.visit_api) + token+"&visitUrl="+Uri.encode(currentPage);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                // Parsed into the field rather than a local, so the latest response outlives the
                // callback.
                instrumentationModel = gson.fromJson(response, InstrumentationModel.class);
                if (instrumentationModel.getStatus()){
                    System.out.println("Successful");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("unSuccessful : " + error.getMessage());

            }
        });


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3 , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The application context keeps the queue lookup independent of this activity's lifetime.
        RequestQueue requestQueue = AppRequestQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the screen from MainPage or elsewhere logs
        // another visit.
        instrumentation("Subscription Page");
    }
}
