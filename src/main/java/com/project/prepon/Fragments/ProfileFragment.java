/*
 * Shows the signed-in user's profile and lets them edit it in place. When the view is created it
 * posts the stored token and email, parses the JSON reply with Gson into a Profile and fills the
 * name, phone and location views. The email view is filled from PrefManager instead. The edit
 * button swaps the display layout for an edit layout filled from the shown text. Save posts the
 * edited values and swaps back at once, without waiting for the reply, and cancel only swaps back.
 * If either request fails, a short-lived dialog is shown and this fragment is replaced with
 * HomeFragment; each start also reports a page visit.
 */
package com.project.prepon.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.AppRequestQueue;
import com.project.prepon.Models.intrumentationModel.InstrumentationModel;
import com.project.prepon.Models.profileModel.Profile;
import com.project.prepon.PrefManager;
import com.project.prepon.R;

import java.util.Objects;

public class ProfileFragment extends Fragment {

    /**
     * Root view from onCreateView; the click listeners' own parameter named v shadows it inside
     * them.
     */
    View v;
    Context context;
    /**
     * Set in onCreateView but not read anywhere below.
     */
    StorageReference userStorage;

    TextView name, email, contact, loc;
    ConstraintLayout profile, editProfile, main;
    PrefManager prefManager;

    /**
     * Base endpoint for both the fetch and the update; the token is appended right after it, so
     * the string must keep ending in the api_token= parameter.
     */
    String profileURL = "http://api.example/api/v1/user/update/profile?api_token=";

    Button cancelEdit, saveEdit;
    EditText editName, editPass, editPhone, editLoc;
    /**
     * Shared by both error listeners, so each delayed dismiss closes whatever dialog the field
     * holds 2000 ms later, which is the latest one created.
     */
    AlertDialog alertDialog;
    InstrumentationModel instrumentationModel;


    String encodedImage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Kept in a field because the Volley listeners run later and need it for dialogs and for
        // the request queue.
        context = v.getContext();
        userStorage = FirebaseStorage.getInstance().getReference();

        prefManager = new PrefManager(context);
        main = v.findViewById(R.id.contraint_layout);

        name = v.findViewById(R.id.text_name);
        email = v.findViewById(R.id.text_mail);
        contact = v.findViewById(R.id.text_phone);
        loc = v.findViewById(R.id.text_loc);
        profile = v.findViewById(R.id.layout_profile);
        Button editBtn = v.findViewById(R.id.edit_btn);

        editName = v.findViewById(R.id.edit_input_name);
        editPass = v.findViewById(R.id.edit_input_pass);
        editPhone = v.findViewById(R.id.edit_input_phone);
        editLoc = v.findViewById(R.id.edit_input_loc);
        editProfile = v.findViewById(R.id.layout_profile_edit);
        cancelEdit = v.findViewById(R.id.edit_cancel_btn);
        saveEdit = v.findViewById(R.id.edit_save_btn);


        // The email is taken from preferences and never from the server reply; the fetch below
        // only fills name, phone and location.
        email.setText(prefManager.getEmail());
        // The email is encoded so that characters such as + or & inside it stay part of the value.
        String profile_get_link = profileURL + prefManager.getToken() + "&email=" + Uri.encode(prefManager.getEmail());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, profile_get_link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                Profile profile = gson.fromJson(response, Profile.class);
                if (profile.getStatus()){

                    // If reading the data throws, phone and location are blanked, while name keeps
                    // whatever it already showed.
                    try {
                        contact.setText(profile.getData().getPhone());
                        loc.setText(profile.getData().getCountryId());
                        name.setText(profile.getData().getName());
                    }catch (Exception e){
                        contact.setText("");
                        loc.setText("");
                    }

                }else {
                    // On a false status the server's own message is shown, anchored to the root
                    // layout.
                    Snackbar.make(main, profile.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog = new AlertDialog.Builder(context).create();

                alertDialog.setTitle("Internet Required");
                alertDialog.setMessage("Please connect to internet.");
                // Only while this page is shown: after the user has left it there is no activity to go home in.
                if (isAdded()) {
                    alertDialog.show();
                    Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment()).commit();
                }
                // A Handler built with no Looper binds to the looper of the thread running this
                // callback.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 2000);
            }
        });
        // This fetch keeps Volley's default retry policy, unlike the update and visit requests
        // below, which set their own.
        RequestQueue requestQueue = AppRequestQueue.get(context);
        requestQueue.add(stringRequest);

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only visibility changes here; the edit fields start from whatever the text views
                // show at this moment, so an edit opened before the fetch returns starts from
                // their current text.
                profile.setVisibility(View.GONE);
                editProfile.setVisibility(View.VISIBLE);
                editName.setText(name.getText());
                editPhone.setText(contact.getText());
                editLoc.setText(loc.getText());
                editPass.setText(email.getText());
            }
        });

        saveEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user input is encoded so it cannot add or alter query parameters
                String profile_update_link = profileURL + prefManager.getToken() + "&email=" + Uri.encode(prefManager.getEmail())
                        + "&name=" + Uri.encode(editName.getText().toString().trim())
                        + "&phone=" + Uri.encode(editPhone.getText().toString().trim())
                        + "&country_id=" + Uri.encode(editLoc.getText().toString().trim());
                // Like the fetch, this reply is parsed into a Profile, but a successful update
                // refreshes only phone and location; the name view keeps its old text.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, profile_update_link, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new GsonBuilder().create();
                        Profile profile = gson.fromJson(response, Profile.class);
                        if (profile.getStatus()){

                            try {
                                contact.setText(profile.getData().getPhone());
                                loc.setText(profile.getData().getCountryId());

                            }catch (Exception e){
                                contact.setText("");
                                loc.setText("");
                            }

                        }else {
                            Snackbar.make(main, profile.getMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("VolleyError", String.valueOf(error.getMessage()));

                        alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setTitle("Internet Required");
                        alertDialog.setMessage("Please connect to internet.");
                        if (isAdded()) {
                            alertDialog.show();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment()).commit();
                        }
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog.dismiss();
                            }
                        }, 2000);
                    }
                });
                int socketTime = 10000;
                // Ten-second initial timeout, up to three retries, and Volley's default backoff
                // multiplier of 1. Each retry grows the timeout by itself, so attempts wait 10,
                // 20, 40 and then 80 seconds.
                RetryPolicy policy = new DefaultRetryPolicy(socketTime, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                stringRequest.setRetryPolicy(policy);

                RequestQueue requestQueue = AppRequestQueue.get(context);
                requestQueue.add(stringRequest);

                // The toast and the layout swap run right after queuing, before any reply, so the
                // shown values change only when the response listener runs.
                Toast.makeText(context, "Done. It may take some time to update profile", Toast.LENGTH_SHORT).show();
                editProfile.setVisibility(View.GONE);
                profile.setVisibility(View.VISIBLE);
            }
        });

        cancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setVisibility(View.VISIBLE);
                editProfile.setVisibility(View.GONE);
            }
        });


        return v;
    }

    /**
     * Reports a page visit: the visit endpoint from string resources, the token, and the encoded
     * page label. The reply is parsed into instrumentationModel and only printed, so the page
     * works the same whether this succeeds or fails.
     */
    public void instrumentation(String path){
        // Reads context, which onCreateView sets; onStart, the caller, runs after it.
        String token = new PrefManager(context).getToken();
        String url = getString(R.string.visit_api)+token+"&visitUrl="+Uri.encode(path);

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gson = new GsonBuilder().create();
                instrumentationModel = gson.fromJson(response, InstrumentationModel.class);
                if (instrumentationModel.getStatus()) {
                    System.out.println("Successful");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println("unSuccessful : "+error.getMessage());
            }
        });
        int socketTime = 10000; // 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        RequestQueue requestQueue = AppRequestQueue.get(context);
        requestQueue.add(request);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible again, so returning to this page
        // reports another visit.
        instrumentation("Profile Page");
    }
}
