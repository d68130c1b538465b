/*
 * Shows the chapter list for one subject and logs a visit each time the screen starts. onCreate
 * reads the subject and course IDs from the launching intent and sets up a vertical list. onStart
 * first posts a visit record, then shows a loading dialog and posts the chapter request. On
 * success the parsed chapters go to a ChaptersRecycleViewAdapter together with courseID. On a
 * network error the dialog is retitled and MainPage opens two seconds later. Both requests go
 * through the queue from AppRequestQueue, with the same retry policy.
 */
package com.project.prepon;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.Adapters.ChaptersRecycleViewAdapter;
import com.project.prepon.Models.chaptersModel.ChapterModel;
import com.project.prepon.Models.chaptersModel.Data;
import com.project.prepon.Models.intrumentationModel.InstrumentationModel;

import java.util.List;

public class Chapters extends AppCompatActivity {
    RecyclerView list = null;
    public static String chapterApi;
    /**
     * Both are parsed in onCreate from the string extras SUB_ID and COURSE_ID; subID goes into the
     * chapter request, and courseID is passed to the adapter.
     */
    int courseID, subID;
    ChapterModel chapterModel;
    InstrumentationModel instrumentationModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);

        chapterApi =  getResources().getString(R.string.chapters_api);
        Intent intent = getIntent();
        // Integer.valueOf throws NumberFormatException when the extra is missing or is not a
        // decimal string, so the launching intent must carry both IDs as text such as "12".
        subID = Integer.valueOf(intent.getStringExtra("SUB_ID"));
        courseID = Integer.valueOf(intent.getStringExtra("COURSE_ID"));
        list = findViewById(R.id.chapter_list);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Because this runs in onStart, returning to the screen logs another visit and fetches the
        // list again.
        instrumentation("Chapters Page");

        // The dialog is not cancelable, so it stays up until the success path dismisses it or the
        // error path's delayed task does.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Loading");
        builder.setMessage("Retrieving Data");
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The token is appended directly after the base string, then the subject ID; for subID 7
        // the URL ends in the token followed by "&subid=7".
        String  url_final = chapterApi + new PrefManager(this).getToken() + "&subid="+ subID;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_final, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                alertDialog.dismiss();

                Gson gson = new GsonBuilder().create();
                chapterModel=gson.fromJson(s, ChapterModel.class);

                // When status is false only the server's message is shown, and the list keeps
                // whatever adapter it already had.
                if(chapterModel.getStatus()){
                    List<Data> dt = chapterModel.getData();
                    ChaptersRecycleViewAdapter recycleView_adapter = new ChaptersRecycleViewAdapter(Chapters.this,dt,courseID);
                    list.setAdapter(recycleView_adapter);

                } else {
                    Toast.makeText(Chapters.this,chapterModel.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The loading dialog is reused here: it is retitled rather than dismissed, so it
                // stays on screen until the delayed task runs.
                alertDialog.setTitle("Internet Required");
                alertDialog.setMessage("Please connect to internet.");

                // Volley delivers callbacks on the main thread, so this Handler posts to the main
                // looper. After 2000 ms it opens MainPage; this activity is not finished here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        startActivity(new Intent(Chapters.this,MainPage.class));
                    }
                }, 2000);
            }
        });

        // Each attempt starts with a 10 s timeout, followed by up to 3 retries. With the default
        // multiplier of 1 the timeout doubles on each retry: 10, 20, 40, then 80 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppRequestQueue.get(Chapters.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Records a page visit on the server. The label is encoded with Uri.encode, so "Chapters Page"
     * is sent as "Chapters%20Page". The application context is used for the queue, so the request
     * is not tied to this activity.
     */
    public void instrumentation(final String visitUrl){
        String token = new PrefManager(getApplicationContext()).getToken();
        String api_link = getString(R.string.visit_api);
        String url = api_link+token+"&visitUrl="+Uri.encode(visitUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new GsonBuilder().create();
                instrumentationModel=gson.fromJson(s, InstrumentationModel.class);
                // A false status is ignored, and errors are only printed, so a failed visit log
                // never changes what the page shows.
                if(instrumentationModel.getStatus()){
                    System.out.println("Successful");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("unSuccessful : " + volleyError.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppRequestQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);
    }

}
