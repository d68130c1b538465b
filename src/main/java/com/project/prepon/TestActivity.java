/*
 * Runs a timed multiple-choice test. onStart fetches the question set for the course, subject and
 * topic passed in the launching intent, and the skip button then drives loadQuestions through the
 * list one question at a time. Each question shows its text and four options in math views.
 * Tapping an option marks it green or red, tallies it as correct or wrong and posts the choice to
 * the server, while a skip press with no option tapped posts a skip instead. The index totalQ and
 * the three answer counters are shared by every listener. The chronometer is paused and resumed
 * between questions, and after the last question the tallies and the elapsed time go to the result
 * screen.
 */
package com.project.prepon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.Models.intrumentationModel.InstrumentationModel;
import com.project.prepon.Models.testStartModel.Answer;
import com.project.prepon.Models.testStartModel.Data;
import com.project.prepon.Models.testStartModel.TestStart;

import java.util.ArrayList;
import java.util.List;

import katex.hourglass.in.mathlib.MathView;

/**
 * Activity for one test session. Its state is kept in fields so that the touch and click
 * listeners, which are rebuilt for every question, all read and update the same counters and
 * views.
 */
public class TestActivity extends AppCompatActivity {

    /**
     * Elapsed-time display for the whole test. startTimer resumes it for each question, stopTimer
     * pauses it, and its displayed text is what the result screen receives as the time.
     */
    Chronometer mChronometer;

    PrefManager prefManager;

    /**
     * SystemClock.elapsedRealtime at the most recent stopTimer call. A value of 0 tells startTimer
     * that no pause has happened yet, so it counts from zero instead of shifting the existing
     * base.
     */
    private long lastPause;

    NumberProgressBar numberProgressBar;


    //math view ques components========================================
    MathView mathQues;

    MathView mathop1;
    MathView mathop2;
    MathView mathop3;
    MathView mathop4;



    //all layout containing the math views===================================
    LinearLayout op1;
    LinearLayout op2;
    LinearLayout op3;
    LinearLayout op4;
    LinearLayout ques;


    //skip button to escape the questions==================================
    Button skipQues;



    //textView to show the total number of questions and attempted questions=============================================
    TextView total;
    TextView attempt;
    /**
     * IDs read from the launching intent in onCreate and placed into the start-test URL.
     */
    String subID;
    String chapterID;
    String courseID;


    //list to hold the questions============================================
    List<Data> questionsList;
    /**
     * Parsed start response. Besides filling questionsList, it supplies the test id that every
     * answer post carries, so it must be set before loadQuestions shows a question.
     */
    TestStart questionBank;


    //counters for total questions, correct, wrong and skipped answers=======================
    int totalQ= 0;
    int correctA=0;
    int wrongA=0;
    int skipA=0;


    //api strings===========================================================================================
    String URL;
    String testApi = "http://quizserver.example/api/v1/user/test/start";
    /**
     * Base for the per-question answer posts. loadQuestions appends the token, test id and
     * question id, and each listener then appends the chosen answer and its outcome.
     */
    String resultApi= "http://quizserver.example/api/v1/user/test/question";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_start_layout);
        // getExtras() must return a bundle, so the launching intent has to carry extras. The keys
        // SUB_ID, CHAPTER_ID and ID supply the subject, topic and course values.
        subID= getIntent().getExtras().getString("SUB_ID");
        chapterID= getIntent().getExtras().getString("CHAPTER_ID");
        courseID= getIntent().getExtras().getString("ID");
        prefManager= new PrefManager(this);

        //skip button to escape the questions===================
        skipQues= findViewById(R.id.skip_ques);


        //linear layout and math views for questions and options========================================================================================
        ques= findViewById(R.id.linear_math_ques);
        op1= findViewById(R.id.linear_math_btn1);
        op2= findViewById(R.id.linear_math_btn2);
        op3= findViewById(R.id.linear_math_btn3);
        op4= findViewById(R.id.linear_math_btn4);

        mathQues= findViewById(R.id.math_ques);
        mathop1= findViewById(R.id.math_btn1);
        mathop2= findViewById(R.id.math_btn2);
        mathop3= findViewById(R.id.math_btn3);
        mathop4= findViewById(R.id.math_btn4);

        mathQues.getSettings().setBuiltInZoomControls(false);
        mathop1.getSettings().setBuiltInZoomControls(false);
        mathop2.getSettings().setBuiltInZoomControls(false);
        mathop3.getSettings().setBuiltInZoomControls(false);
        mathop4.getSettings().setBuiltInZoomControls(false);

        //textView to show the total number of questions and attempted questions=============================================
        total= findViewById(R.id.total_q);
        attempt= findViewById(R.id.attempt_q);

        //timer reference for counting===================================================================================
        mChronometer = findViewById(R.id.chrono);


        //URL made for the api call===========================================================================================================================
        URL= testApi+"?api_token="+prefManager.getToken()+"&courseid="+courseID+"&sub_id="+subID+"&topic_id="+chapterID;

        //initializing the questions ArrayList of the Data type=====================
        questionsList= new ArrayList<>();

        //================Skip button has been clicked==============================================
        skipQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This handles only the first press. The text is set to "skip" before
                // loadQuestions, which installs its own listener on the same button when questions
                // exist, so the next press counts as a skip unless an answer changes the label to
                // "Next".
                skipQues.setText("skip");

                loadQuestions();

            }
        });


    }


    @Override
    public void onStart()
    {
        super.onStart();

        // The visit is logged on every onStart, including a return to a test that is already
        // loaded.
        instrumentation("Test Page");

        // Coming back to a started test keeps it; only a test without questions is asked for again.
        if (!questionsList.isEmpty()) {
            return;
        }


        // Non-cancelable dialog that holds the screen while the question set is being fetched.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Loading");
        alertDialogBuilder.setMessage("Retrieving Questions");
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

        // POST request with no body; every parameter is in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.i("Data", response);

                        alertDialog.dismiss();

                        Gson gson = new GsonBuilder().create();
                        // Gson maps the raw JSON onto TestStart. Its status flag decides between
                        // loading the questions and leaving for the main page.
                        questionBank = gson.fromJson(response, TestStart.class);

                        if (questionBank.getStatus()) {

                            // The list is cleared first so that the questions from this response
                            // are the only ones held.
                            questionsList.clear();

                            for (Data question : questionBank.getData()) {
                                questionsList.add(question);
                                // The label is rewritten on every iteration, so it ends showing
                                // the final count, e.g. "Total:10" for ten questions. If the data
                                // list is empty, neither label is touched.
                                total.setText("Total:" + questionsList.size());
                                attempt.setText("Attempted: 0");
                            }

                        } else {
                            Toast.makeText(TestActivity.this, questionBank.getMessage(), Toast.LENGTH_SHORT).show();
                            // On a false status, the server's message is shown and the main page
                            // is started; finish() is not called here.
                            startActivity(new Intent(TestActivity.this, MainPage.class));
                        }
                    }
                },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure: a non-cancelable notice is shown for 2000 ms, then
                // the main page is started.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TestActivity.this);
                alertDialogBuilder.setTitle("Internet Required");
                alertDialogBuilder.setMessage("Please connect to the internet");
                alertDialogBuilder.setCancelable(false);
                AlertDialog alert = alertDialogBuilder.create();

                alert.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alert.dismiss();
                        startActivity(new Intent(TestActivity.this, MainPage.class));
                    }
                }, 2000);


            }
        });


        // 10000 ms timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request joins the queue returned by AppRequestQueue.get, which every request in this
        // class uses.
        RequestQueue requestQueue = AppRequestQueue.get(this);

        requestQueue.add(stringRequest);


    }


    /**
     * Shows question number totalQ and wires the four option views and the skip button for it.
     * Once totalQ reaches the list size, it instead stops the timer and opens the result screen.
     * The skip listener calls it again after totalQ++, so each call installs fresh listeners that
     * capture the current question.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void loadQuestions()
    {

        // Example: with 5 questions, totalQ is 5 once the fifth has been passed, and this branch
        // runs. An empty list takes this branch on the first press and reports all zeros.
        if(totalQ ==questionsList.size())
        {
            skipQues.setText("Start");
            mChronometer.stop();

            Intent intent= new Intent(this, ShowResultActivity.class);
            intent.putExtra("Correct", String.valueOf(correctA));
            intent.putExtra("Incorrect", String.valueOf(wrongA));
            intent.putExtra("skip", String.valueOf(skipA));
            // Time is passed as the chronometer's displayed text, e.g. "03:25", not as
            // milliseconds.
            intent.putExtra("Time", String.valueOf(mChronometer.getText()));
            // The result screen receives subID under the COURSE_ID key.
            intent.putExtra("COURSE_ID", subID);
            startActivity(intent);
            // finish() takes the test off the back stack, so Back on the result screen does not
            // return here.
            finish();
        }
        else {
            // Built before the listeners so each one carries this question's test id and question
            // id, e.g. "...?api_token=T&test_id=7&question_id=42".
            final String resultApiCall = resultApi+ "?api_token=" + prefManager.getToken() + "&test_id=" + questionBank.getTestId() + "&question_id=" + questionsList.get(totalQ).getId();
            // Resumes the chronometer; startTimer leaves out the paused gap.
            startTimer();
            Data questionModel = questionsList.get(totalQ);
            mathQues.setDisplayText(questionModel.getQuestion());

            // Exactly four answer slots are read. A question with fewer than four answers throws
            // IndexOutOfBoundsException here, and any answers beyond the fourth are never shown.
            mathop1.setDisplayText(questionModel.getAnswers().get(0).getAns());
            mathop2.setDisplayText(questionModel.getAnswers().get(1).getAns());
            mathop3.setDisplayText(questionModel.getAnswers().get(2).getAns());
            mathop4.setDisplayText(questionModel.getAnswers().get(3).getAns());

            // On ACTION_UP, each option listener follows the same steps. It colours the tapped
            // option, reveals the correct one if the tap was wrong, posts the choice with
            // is_correct 1 or 0, increments a counter, disables the options and relabels the
            // button "Next".
            mathop1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Acting only on ACTION_UP evaluates a tap once, rather than once for each
                    // down, move and up event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (questionModel.getAnswers().get(0).getIsCorrect() == 1) {


                            op1.setBackground(getResources().getDrawable(R.drawable.green_border_background));

                            // For an answer id of 15, this appends "&user_ans=15&is_correct=1" to
                            // resultApiCall.
                            String resultApiCallStringOp1 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(0).getId() + "&is_correct=1";

                            // The response body is ignored; only a failure is reported, through a
                            // toast.
                            StringRequest stringRequestOp1 = new StringRequest(Request.Method.POST, resultApiCallStringOp1,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // 10000 ms timeout with three retries.
                            stringRequestOp1.setRetryPolicy(new DefaultRetryPolicy(
                                    10000,
                                    3,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                            requestQueue.add(stringRequestOp1);

                            // The tally changes as soon as the tap happens, whether or not the
                            // post succeeds.
                            correctA++;

                        } else {

                            // The tapped option is marked red first. The chain below then paints
                            // the first option flagged correct, scanning from option 0. If several
                            // are flagged, only the lowest is painted green; if none are, only the
                            // red mark shows.
                            op1.setBackground(getResources().getDrawable(R.drawable.red_border_background));


                            if (questionModel.getAnswers().get(0).getIsCorrect() == 1) {
                                op1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(1).getIsCorrect() == 1) {
                                op2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(2).getIsCorrect() == 1) {
                                op3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(3).getIsCorrect() == 1) {
                                op4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }

                            // is_correct=0 records a wrong choice against the tapped answer's id.
                            String resultApiCallStringOp1 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(0).getId() + "&is_correct=0";


                            StringRequest stringRequestOp1 = new StringRequest(Request.Method.POST, resultApiCallStringOp1,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                }
                            });

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);
                            stringRequestOp1.setRetryPolicy(new DefaultRetryPolicy(
                                    10000,
                                    3,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            requestQueue.add(stringRequestOp1);

                            wrongA++;

                        }


                        // Disabling all four options stops their touch listeners, because Android
                        // does not call an OnTouchListener on a disabled view. This prevents one
                        // question from being tallied twice. The skip listener re-enables them.
                        mathop1.setEnabled(false);
                        mathop2.setEnabled(false);
                        mathop3.setEnabled(false);
                        mathop4.setEnabled(false);

                        // The "Next" label tells the skip listener not to count a skip for this
                        // question.
                        skipQues.setText("Next");

                    }
                    // Returning false leaves the event unconsumed, so the view still handles it
                    // itself.
                    return false;
                }
            });

            // Same steps as option 1, for answer index 1 and container op2.
            mathop2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (questionModel.getAnswers().get(1).getIsCorrect() == 1) {


                            op2.setBackground(getResources().getDrawable(R.drawable.green_border_background));

                            String resultApiCallStringOp2 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(1).getId() + "&is_correct=1";


                            // No retry policy is set on this request, so Volley's default policy
                            // applies.
                            StringRequest stringRequestOp2 = new StringRequest(Request.Method.POST, resultApiCallStringOp2,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                }
                            });

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                            requestQueue.add(stringRequestOp2);

                            // Counted locally, independent of the post's outcome.
                            correctA++;

                        } else {

                            // The wrong choice is marked red before the correct option is looked
                            // up from option 0.
                            op2.setBackground(getResources().getDrawable(R.drawable.red_border_background));

                            if (questionModel.getAnswers().get(0).getIsCorrect() == 1) {
                                op1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(1).getIsCorrect() == 1) {
                                op2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(2).getIsCorrect() == 1) {
                                op3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(3).getIsCorrect() == 1) {
                                op4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }

                            String resultApiCallStringOp2 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(1).getId() + "&is_correct=0";


                            // This request also runs with Volley's default retry policy.
                            StringRequest stringRequestOp2 = new StringRequest(Request.Method.POST, resultApiCallStringOp2,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                }
                            });

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                            requestQueue.add(stringRequestOp2);

                            wrongA++;


                        }

                        mathop1.setEnabled(false);
                        mathop2.setEnabled(false);
                        mathop3.setEnabled(false);
                        mathop4.setEnabled(false);

                        skipQues.setText("Next");

                    }
                    return false;
                }
            });

            // Same steps as option 1, for answer index 2 and container op3.
            mathop3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (questionModel.getAnswers().get(2).getIsCorrect() == 1) {


                            op3.setBackground(getResources().getDrawable(R.drawable.green_border_background));

                            String resultApiCallStringOp3 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(2).getId() + "&is_correct=1";


                            // No retry policy is set, so Volley's default applies.
                            StringRequest stringRequestOp3 = new StringRequest(Request.Method.POST, resultApiCallStringOp3,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                }
                            });

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                            requestQueue.add(stringRequestOp3);

                            correctA++;

                        } else {

                            // The tapped option is marked red; the chain then paints the
                            // lowest-indexed correct option green.
                            op3.setBackground(getResources().getDrawable(R.drawable.red_border_background));


                            if (questionModel.getAnswers().get(0).getIsCorrect() == 1) {
                                op1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(1).getIsCorrect() == 1) {
                                op2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(2).getIsCorrect() == 1) {
                                op3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(3).getIsCorrect() == 1) {
                                op4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }

                            String resultApiCallStringOp3 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(2).getId() + "&is_correct=0";


                            StringRequest stringRequestOp3 = new StringRequest(Request.Method.POST, resultApiCallStringOp3,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            );

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                            requestQueue.add(stringRequestOp3);

                            wrongA++;


                        }


                        mathop1.setEnabled(false);
                        mathop2.setEnabled(false);
                        mathop3.setEnabled(false);
                        mathop4.setEnabled(false);

                        skipQues.setText("Next");

                    }
                    return false;
                }
            });

            // Same steps as option 1, for answer index 3 and container op4.
            mathop4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (questionModel.getAnswers().get(3).getIsCorrect() == 1) {


                            op4.setBackground(getResources().getDrawable(R.drawable.green_border_background));

                            // Appends the fourth answer's id with is_correct=1.
                            String resultApiCallStringOp4 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(3).getId() + "&is_correct=1";


                            // This request gets a 10000 ms timeout and three retries below.
                            StringRequest stringRequestOp4 = new StringRequest(Request.Method.POST, resultApiCallStringOp4,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                }
                            });

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                            requestQueue.add(stringRequestOp4);

                            correctA++;

                        } else {

                            // The tapped option is marked red; the chain then paints the
                            // lowest-indexed correct option green.
                            op4.setBackground(getResources().getDrawable(R.drawable.red_border_background));


                            if (questionModel.getAnswers().get(0).getIsCorrect() == 1) {
                                op1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(1).getIsCorrect() == 1) {
                                op2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(2).getIsCorrect() == 1) {
                                op3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (questionModel.getAnswers().get(3).getIsCorrect() == 1) {
                                op4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }

                            String resultApiCallStringOp4 = resultApiCall + "&user_ans=" + questionModel.getAnswers().get(3).getId() + "&is_correct=0";


                            StringRequest stringRequestOp4 = new StringRequest(Request.Method.POST, resultApiCallStringOp4,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                                }
                            });

                            RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                            requestQueue.add(stringRequestOp4);

                            wrongA++;


                        }

                        mathop1.setEnabled(false);
                        mathop2.setEnabled(false);
                        mathop3.setEnabled(false);
                        mathop4.setEnabled(false);

                        skipQues.setText("Next");

                    }

                    return false;
                }
            });


            //========skip button is clicked on==================================================
            skipQues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A "skip" label means no option was tapped for this question. A "Next" label
                    // means the answer was already posted and counted, so only the advance steps
                    // that follow run.
                    if (skipQues.getText().toString().equals("skip")) {

                        skipA++;
                        // A skip is posted with user_ans=0 and is_correct=2.
                        String resultApiCallStringOpSkip = resultApiCall + "&user_ans=0&is_correct=2";


                        StringRequest stringRequestOpSkip = new StringRequest(Request.Method.POST, resultApiCallStringOpSkip,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {


                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(TestActivity.this, "Answer not saved. Please connect to the internet", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Sent with Volley's default retry policy, since none is set on this
                        // request.
                        RequestQueue requestQueue = AppRequestQueue.get(TestActivity.this);

                        requestQueue.add(stringRequestOpSkip);
                    }
                    // The label is reset so that the next question counts as skipped unless an
                    // option is tapped.
                    skipQues.setText("skip");
                    // Attempted shows totalQ+1 before the increment, e.g. leaving question index 2
                    // shows "Attempted: 3". Skipped questions count as attempted.
                    attempt.setText("Attempted: " + (totalQ + 1));
                    mathop1.setEnabled(true);
                    mathop2.setEnabled(true);
                    mathop3.setEnabled(true);
                    mathop4.setEnabled(true);
                    // All option borders go back to blue, clearing the green and red marks before
                    // the next question is drawn.
                    op1.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                    op2.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                    op3.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                    op4.setBackground(getResources().getDrawable(R.drawable.blue_border_background));

                    // The timer is paused before advancing. lastPause records the moment so that
                    // startTimer in the next loadQuestions call can shift the base by the gap.
                    stopTimer();
                    totalQ++;

                    // Shows the next question or, after the last one, the results. A new set of
                    // listeners is installed each time.
                    loadQuestions();
                }
            });

        }
    }


    //this function is used to start the timer============
    void startTimer() {
        // After a pause, the base moves forward by the paused span so the display leaves it out.
        // Example: base 1000, paused at 61000 (showing 01:00), restarted at 61500 gives base 1500,
        // so the display still shows 01:00. Without a previous pause, counting starts from now.
        if (lastPause != 0) {
            mChronometer.setBase(mChronometer.getBase() + SystemClock.elapsedRealtime() - lastPause);
        } else {

            mChronometer.setBase(SystemClock.elapsedRealtime());
        }
        mChronometer.start();
    }


    //To stop the timercounter===========================
    void stopTimer(){

        // Records the moment of pausing for the next startTimer.
        lastPause = SystemClock.elapsedRealtime();
        mChronometer.stop();
    }


    //reset the counter================================
    void resetTimer(){
        // Stops the timer, sets the base to now and clears lastPause, so the next startTimer
        // counts from zero.
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        lastPause = 0;
    }

    @Override
    public void onBackPressed()
    {

        // Back asks for confirmation first. The dialog cannot be cancelled, so one of the two
        // buttons must be chosen, and only "yes" runs the default back handling, which finishes
        // the activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Oh no!");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you really want to abandon the test?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // The superclass method is called directly; calling onBackPressed() here
                        // would open this dialog again.
                        TestActivity.super.onBackPressed();
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Last parsed visit-log response; the listener assigns it before checking its status.
     */
    InstrumentationModel instrumentationModel;
    /**
     * Posts a page-visit record to the URL in the visit_api string resource, with the token
     * appended directly and visitUrl encoded through Uri.encode, e.g. "Test Page" becomes
     * "Test%20Page". The outcome is only printed to standard output and does not affect the test.
     */
    public void instrumentation(final String visitUrl) {
        PrefManager prefManager = new PrefManager(getApplicationContext());
        String token = prefManager.getToken();

        String url = getString(R.string.visit_api) + token + "&visitUrl=" + Uri.encode(visitUrl);

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                // The response is parsed only to read its status flag for the log line.
                instrumentationModel = gson.fromJson(response, InstrumentationModel.class);

                if (instrumentationModel.getStatus()) {
                    System.out.println("Successful");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("unSuccessful : "+ error.getMessage());
            }
        });

        // 10000 ms timeout with three retries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppRequestQueue.get(getApplicationContext()).add(request);
    }

}
