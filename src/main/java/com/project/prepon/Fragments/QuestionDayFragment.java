/*
 * Loads the question of the day, lets the user pick one of four options, marks the pick right or
 * wrong and reports the result. onCreateView fetches the question with a GET and shows the
 * question and options in MathViews; it keeps the parsed QuestionToday and its id in fields.
 * Touching an option calls checkAnswer, which compares that option's tag with the correct key,
 * colours the borders, shows a dialog, records 1 or 0 in isCorrect and disables the options. The
 * check button posts the id and isCorrect, then at once replaces this fragment with HomeFragment,
 * so its reply is handled after the page has gone. Each start also reports a page visit.
 */
package com.project.prepon.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.AppRequestQueue;
import com.project.prepon.Models.intrumentationModel.InstrumentationModel;
import com.project.prepon.Models.quesOfDayUpdateResult.QodUpdateResult;
import com.project.prepon.Models.questionOfDay.QuestionToday;
import com.project.prepon.PrefManager;
import com.project.prepon.R;

import java.util.Objects;

import katex.hourglass.in.mathlib.MathView;

public class QuestionDayFragment extends Fragment {

    Context context;
    /**
     * Both endpoint strings are replaced by string resources in onCreateView before any request is
     * built, so these initial values are never sent.
     */
    String dailyQuestionAPI = "http://api.example/api/v1/user/question/today?api_token=";
    String dailyQuestionUpdateApi = "http://api.example/api/v1/user/result/today/question?api_token=";
    TextView answerDesc;
    Button check;
    /**
     * Kept so that callbacks arriving after this fragment is replaced can still reach the fragment
     * manager.
     */
    AppCompatActivity activity;
    /**
     * 1 for a correct pick, 0 otherwise; it stays 0 until checkAnswer runs, and the check button
     * is made visible only after an option touch.
     */
    int isCorrect;
    String ans;
    InstrumentationModel instrumentationModel;


    /**
     * Null until the fetch succeeds; the touch handlers test it so that touches made before then
     * are ignored.
     */
    QuestionToday questionToday;
    QodUpdateResult qodUpdateResult;
    PrefManager prefManager;
    AlertDialog alertDialog;

    ProgressBar progressBar;

    LinearLayout qodL1, qodL2, qodL3, qodL4;
    MathView qodQ, qodO1, qodO2, qodO3, qodO4;
    MediaPlayer mediaPlayer;

    TextView correctAnswer;
    /**
     * Zero until the fetch succeeds; it is sent as q_today_id when the answer is checked.
     */
    int questionID;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_question_day, container, false);
        context = v.getContext();
        activity = (AppCompatActivity) getActivity();
        dailyQuestionAPI = getResources().getString(R.string.daily_question_api);
        dailyQuestionUpdateApi = getResources().getString(R.string.daily_question_update_api);

        qodQ = v.findViewById(R.id.qod_q);
        // Built-in zoom controls are turned off on the question view and on each option view in
        // turn.
        qodQ.getSettings().setBuiltInZoomControls(false);

        qodO1 = v.findViewById(R.id.qod_btn1);
        qodO1.getSettings().setBuiltInZoomControls(false);

        qodO2 = v.findViewById(R.id.qod_btn2);
        qodO2.getSettings().setBuiltInZoomControls(false);

        qodO3 = v.findViewById(R.id.qod_btn3);
        qodO3.getSettings().setBuiltInZoomControls(false);
        qodO4 = v.findViewById(R.id.qod_btn4);
        qodO4.getSettings().setBuiltInZoomControls(false);
        qodL1 = v.findViewById(R.id.linear_qod_btn1);
        qodL2 = v.findViewById(R.id.linear_qod_btn2);
        qodL3 = v.findViewById(R.id.linear_qod_btn3);
        qodL4 = v.findViewById(R.id.linear_qod_btn4);

        check = v.findViewById(R.id.qod_check);
        correctAnswer = v.findViewById(R.id.correct_answer);

        answerDesc = v.findViewById(R.id.correct_answer_desc);

        prefManager = new PrefManager(context);
        progressBar = v.findViewById(R.id.pb);
        // Hidden only when a successful reply arrives; on a false status the page is replaced with
        // the bar still showing.
        progressBar.setVisibility(View.VISIBLE);

        mediaPlayer = new MediaPlayer();

        String linkPath = dailyQuestionAPI + prefManager.getToken();
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, linkPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                questionToday = gson.fromJson(response, QuestionToday.class);
                // On a false status the server's message is toasted and the user is sent back to
                // HomeFragment.
                if (questionToday.getStatus()) {
                    progressBar.setVisibility(View.GONE);

                    qodQ.setDisplayText(questionToday.getData().getQuestion());
                    qodO1.setDisplayText(questionToday.getData().getAnsA());
                    qodO2.setDisplayText(questionToday.getData().getAnsB());
                    qodO3.setDisplayText(questionToday.getData().getAnsC());
                    qodO4.setDisplayText(questionToday.getData().getAnsD());

                    // Saved for the submit URL so that the check handler does not need to read
                    // questionToday again.
                    questionID = questionToday.getData().getId();
                } else {
                    Toast.makeText(context, questionToday.getMessage(), Toast.LENGTH_SHORT).show();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment()).commit();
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
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();

                    }
                }, 2000);
            }
        });
        int socketTime = 10000; // 10 seconds
        // Ten-second initial timeout, three retries, backoff multiplier 1: the attempts wait 10,
        // 20, 40 and then 80 seconds before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue = AppRequestQueue.get(context);
        requestQueue.add(stringRequest);


        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both appended values are ints, so no encoding is needed; with questionID 0
                    // and isCorrect 0 the query simply carries those zeros.
                    String submitUrl = dailyQuestionUpdateApi +
                            prefManager.getToken() + "&q_today_id=" + questionID +
                            "&is_correct=" + isCorrect;

                    StringRequest updateResultRequest = new StringRequest(Request.Method.POST, submitUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Gson gson = new GsonBuilder().create();
                            qodUpdateResult = gson.fromJson(response, QodUpdateResult.class);
                            // Only a false status is acted on. It is read as an earlier attempt,
                            // so a fixed text is shown instead of the server's message and the
                            // user is sent home.
                            if (!qodUpdateResult.getStatus()) {

                                Toast.makeText(context, "Already Attempted Question of the day", Toast.LENGTH_LONG).show();
                                activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment()).commit();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            Log.i("VolleyError", String.valueOf(error.getMessage()));

                            alertDialog = new AlertDialog.Builder(context).create();

                            alertDialog.setTitle("Ops!");
                            alertDialog.setMessage("Failed connection to server.");
                            alertDialog.show();
                            // This page was already replaced when the answer was sent, so its activity is used.
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment()).commit();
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
                    // Not retried: a repeated answer would be refused as already attempted.
                    RetryPolicy policy = new DefaultRetryPolicy(socketTime, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    updateResultRequest.setRetryPolicy(policy);

                    RequestQueue requestQueue = AppRequestQueue.get(context);
                    requestQueue.add(updateResultRequest);
                    // Committed straight after queuing, so the user leaves the page without
                    // waiting; the listeners above then run on the replaced fragment through the
                    // saved context and activity fields.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment()).commit();

                } catch (Exception e) {
                    // Any exception while building or queuing the request is only printed, and the
                    // user stays on the page.
                    System.out.println(e.getMessage());
                }
            }
        });

        // Acts on finger-up only, and returns false so the view still handles the touch itself.
        // Android does not call touch listeners on disabled views, so once checkAnswer disables
        // the options, later touches never reach here.
        qodO1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP && questionToday != null) {
                    checkAnswer(view);
                    check.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });

        // Same handling as the first option, for the second.
        qodO2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP && questionToday != null) {
                    checkAnswer(view);
                    check.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });

        // Same handling as the first option, for the third.
        qodO3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP && questionToday != null) {
                    checkAnswer(view);
                    check.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });

        // Same handling as the first option, for the fourth.
        qodO4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP && questionToday != null) {
                    checkAnswer(view);
                    check.setVisibility(View.VISIBLE);

                }

                return false;
            }
        });


        return v;
    }

    /**
     * Marks the touched option and records the result. For example, if option 2 is touched and its
     * tag differs from the key while option 4's tag matches, option 2's wrapper turns red, option
     * 4's turns green, isCorrect becomes 0 and the retry dialog opens.
     */
    public void checkAnswer(View view) {
        // Each option view must carry a tag; it is compared as a string with the key from the
        // fetched data.
        String userAnswer = view.getTag().toString();
        if (userAnswer.equals(questionToday.getData().getIsCorrect())) {
            isCorrect = 1;

            // Borders go on the LinearLayout that wraps each MathView, chosen by matching the
            // touched view's id.
            if (view.getId() == R.id.qod_btn1) {
                qodL1.setBackground(getResources().getDrawable(R.drawable.green_border_background));

            } else if (view.getId() == R.id.qod_btn2) {
                qodL2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
            } else if (view.getId() == R.id.qod_btn3) {
                qodL3.setBackground(getResources().getDrawable(R.drawable.green_border_background));

            } else if (view.getId() == R.id.qod_btn4) {
                qodL4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
            }


            // Inflated with no parent; the dialog cannot be cancelled, so only its got button
            // closes it.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.congratz_dialouge, null);
            View gotbtn = dialogView.findViewById(R.id.got_btn);

            final AlertDialog resultDialog = new AlertDialog.Builder(context).create();
            resultDialog.setCancelable(false);
            resultDialog.setView(dialogView);

            gotbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultDialog.dismiss();
                }
            });
            resultDialog.show();
        } else {
            if (view.getId() == R.id.qod_btn1) {
                qodL1.setBackground(getResources().getDrawable(R.drawable.red_border_background));
            } else if (view.getId() == R.id.qod_btn2) {
                qodL2.setBackground(getResources().getDrawable(R.drawable.red_border_background));
            } else if (view.getId() == R.id.qod_btn3) {
                qodL3.setBackground(getResources().getDrawable(R.drawable.red_border_background));
            } else if (view.getId() == R.id.qod_btn4) {
                qodL4.setBackground(getResources().getDrawable(R.drawable.red_border_background));
            }
            // Options are scanned in order and only the first whose tag matches the key turns
            // green; if none match, no option is marked green.
            if (qodO1.getTag().toString().equals(questionToday.getData().getIsCorrect())) {
                qodL1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
            } else if (qodO2.getTag().toString().equals(questionToday.getData().getIsCorrect())) {
                qodL2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
            } else if (qodO3.getTag().toString().equals(questionToday.getData().getIsCorrect())) {
                qodL3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
            } else if (qodO4.getTag().toString().equals(questionToday.getData().getIsCorrect())) {
                qodL4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
            }
            // Set after the colouring, so isCorrect ends as 0 on every wrong pick.
            isCorrect = 0;
            View dialogView = LayoutInflater.from(context).inflate(R.layout.retry_dialouge, null);
            View gotbtn = dialogView.findViewById(R.id.got_btn);

            final AlertDialog resultDialog = new AlertDialog.Builder(context).create();
            resultDialog.setCancelable(false);
            resultDialog.setView(dialogView);
            gotbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultDialog.dismiss();

                }
            });
            resultDialog.show();
        }

        // Disabling all four options after the first pick makes that pick the one that is
        // submitted.
        check.setEnabled(true);
        qodO1.setEnabled(false);
        qodO2.setEnabled(false);
        qodO3.setEnabled(false);
        qodO4.setEnabled(false);
    }

    /**
     * Reports a page visit, the same way as the profile page: the visit endpoint from string
     * resources, the token and the encoded label. The reply is parsed into instrumentationModel
     * and only printed, so success or failure does not change the page.
     */
    public void instrumentation(String path){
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

        // Runs on every start, so each return to this page reports another visit.
        instrumentation("Question of the Day");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player created in onCreateView; a new one is made each time the view is
        // recreated.
        mediaPlayer.release();
    }
}
