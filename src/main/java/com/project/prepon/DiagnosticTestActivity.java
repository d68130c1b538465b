/*
 * Runs a multiple-choice diagnostic test with four options per question, then reports and charts
 * the score. onStart fetches the questions once and stores them in dataList. Each press of the
 * skip button goes through loadQuestions, which shows the question at index totalQ and wires touch
 * listeners on the options. A tap colours the options, updates correctA or wrongA and locks the
 * options. The skip button's listener advances the progress bar, pauses the clock and moves totalQ
 * forward. When totalQ reaches the list size, the score is posted to the profile API and a pie
 * chart and the elapsed time are shown.
 */
package com.project.prepon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.prepon.Models.diagnosticTestModel.Answer;
import com.project.prepon.Models.diagnosticTestModel.Data;
import com.project.prepon.Models.diagnosticTestModel.DiagnosticTest;
import com.project.prepon.Models.profileModel.Profile;

import java.util.ArrayList;
import java.util.List;

import katex.hourglass.in.mathlib.MathView;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class DiagnosticTestActivity extends AppCompatActivity {

    LinearLayout lop1, lop2, lop3, lop4;
    TextView txtTimer;
    Button skipQues, btnClose;
    String courseID;
    String diagnosticApi;
    AlertDialog alertDialog;
    DiagnosticTest diagnosticTest;
    List<Data> dataList;
    MathView op1,op2,op3,op4,quest;
    ConstraintLayout testLayout;
    LinearLayout resultLayout;
    PieChartView pieChartView;
    Chronometer mChronometer;
    /**
     * Elapsed-realtime timestamp of the last stopTimer call. A value of 0 means the clock has
     * never been paused, and startTimer uses that to start from zero.
     */
    private long lastPause;
    NumberProgressBar numberProgressBar;
    /**
     * totalQ is the index of the question on screen; once it equals dataList.size() it is the
     * number of questions passed through. correctA and wrongA count taps on right and wrong
     * options.
     */
    int totalQ = 0; int correctA = 0; int wrongA = 0; int skipA =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_test);

        diagnosticApi =  getResources().getString(R.string.diagnostic_test_api);
        courseID = getIntent().getStringExtra("COURSE_ID");

        skipQues = findViewById(R.id.skip_ques);
        quest = findViewById(R.id.ques);
        op1 = findViewById(R.id.btn1);
        op2 = findViewById(R.id.btn2);
        op3 = findViewById(R.id.btn3);
        op4 = findViewById(R.id.btn4);
        lop1 = findViewById(R.id.linear_btn1);
        lop2 = findViewById(R.id.linear_btn2);
        lop3 = findViewById(R.id.linear_btn3);
        lop4 = findViewById(R.id.linear_btn4);
        numberProgressBar = findViewById(R.id.myProgress);
        mChronometer = findViewById(R.id.chrono);

        pieChartView =  (PieChartView) findViewById(R.id.diag_result_chart);
        txtTimer = findViewById(R.id.diag_result_timer);
        btnClose = findViewById(R.id.diag_test_btn_close);

        testLayout = findViewById(R.id.constraint_diagnostic_test);
        resultLayout = findViewById(R.id.linear_show_diagnostic_result);

        dataList = new ArrayList<>();

        // This listener handles only the first press: loadQuestions replaces it with its advancing
        // listener when it shows a question. If pressed before the questions arrive, dataList is
        // empty, so totalQ 0 equals size 0 and the result screen appears at once.
        skipQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipQues.setText("skip");
                loadQuestions();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Coming back to a started test keeps its questions and progress.
        if (!dataList.isEmpty()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Loading");
        builder.setCancelable(false);
        builder.setMessage("Retrieving Questions");
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The COURSE_ID extra is sent unchanged as dig_test_id, and the token is appended right
        // after the base string.
        String url_final = diagnosticApi + new PrefManager(DiagnosticTestActivity.this).getToken() + "&dig_test_id=" + courseID;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_final, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                alertDialog.dismiss();

                Gson gson = new GsonBuilder().create();
                diagnosticTest = gson.fromJson(s, DiagnosticTest.class);

                // The list is cleared before filling, so it holds exactly this response. When
                // status is false the list stays empty, and the early return in onStart does not
                // block a refetch on the next start.
                if (diagnosticTest.getStatus()) {
                    dataList.clear();
                    for (Data d : diagnosticTest.getData()) {
                        dataList.add(d);
                    }

                } else {
                    Toast.makeText(DiagnosticTestActivity.this, diagnosticTest.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // After a network error dataList stays empty, so the next onStart tries the
                // request again.
                alertDialog.dismiss();
                Toast.makeText(DiagnosticTestActivity.this, "" + volleyError, Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppRequestQueue.get(DiagnosticTestActivity.this);
        requestQueue.add(stringRequest);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void loadQuestions(){

        // This is reached when the skip listener moves totalQ past the last index. With 5
        // questions, for example, the fifth press moves totalQ from 4 to 5, which equals the size.
        if(totalQ == (dataList.size())){
            skipQues.setText("Start");
            mChronometer.stop();

            testLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);


            // dig_total is totalQ, so skipped questions count toward the total. With 10 questions,
            // 6 right, 3 wrong and 1 skipped, this sends dig_score=6 and dig_total=10. The email
            // is Uri-encoded.
            String  url = getResources().getString(R.string.profile_api)  + new PrefManager(DiagnosticTestActivity.this).getToken() + "&email="+ Uri.encode(new PrefManager(DiagnosticTestActivity.this).getEmail()) + "&dig_score=" + correctA + "&dig_total=" + totalQ;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    Gson gson = new GsonBuilder().create();
                    Profile profile = gson.fromJson(s, Profile.class);

                    if (profile.getStatus()) {
                        System.out.println("Done" + correctA);
                    } else {
                        Toast.makeText(DiagnosticTestActivity.this, profile.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The error path builds a new non-cancelable dialog and leaves for MainPage
                    // after 2000 ms.
                    AlertDialog.Builder builder = new AlertDialog.Builder(DiagnosticTestActivity.this);
                    builder.setTitle("Internet Required");
                    builder.setMessage("Please connect to the internet");
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                            startActivity(new Intent(DiagnosticTestActivity.this, MainPage.class));
                        }
                    }, 2000);
                }
            });
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = AppRequestQueue.get(DiagnosticTestActivity.this);
            requestQueue.add(stringRequest);

            // A stopped Chronometer keeps the text it last showed, so the result screen gets the
            // elapsed test time.
            txtTimer.setText(String.valueOf(mChronometer.getText()));

            // Only correct and wrong answers become slices, so skipped questions do not appear.
            // For 6 right and 3 wrong the chart splits 6:3.
            List<SliceValue> pieData = new ArrayList<>();
            pieData.add(new SliceValue(correctA, getResources().getColor(R.color.correct)).setLabel(String.valueOf(correctA)));
            pieData.add(new SliceValue(wrongA, getResources().getColor(R.color.wrong)).setLabel(String.valueOf(wrongA)));
            PieChartData pieChartData = new PieChartData(pieData);
            pieChartData.setHasLabels(true).setValueLabelTextSize(20);
            pieChartData.setHasCenterCircle(true).setCenterText1("Result").setCenterText1FontSize(20).setCenterText1Color(getResources().getColor(R.color.colorPrimaryDark));
            pieChartView.setPieChartData(pieChartData);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DiagnosticTestActivity.this, MainPage.class);
                    // Setting the flags to 0 clears any flags on the intent. finish() removes this
                    // screen, so Back does not return to the results.
                    intent.setFlags(0);
                    startActivity(intent);
                    finish();
                }
            });


        } else {
            // This resumes the clock for each question. The first question starts at 00:00 because
            // lastPause is still 0.
            startTimer();

            // The question is captured as final for the listeners below. Each question needs at
            // least four answers, or get(3) throws IndexOutOfBoundsException.
            final Data question = dataList.get(totalQ);
            quest.setDisplayText(question.getQuestion());
            op1.setDisplayText(question.getAnswers().get(0).getAns());
            op2.setDisplayText(question.getAnswers().get(1).getAns());
            op3.setDisplayText(question.getAnswers().get(2).getAns());
            op4.setDisplayText(question.getAnswers().get(3).getAns());

            // Only ACTION_UP is acted on, so one tap is counted once. Returning false leaves the
            // event unconsumed. An option is correct when its isCorrect equals 1.
            op1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (question.getAnswers().get(0).getIsCorrect() == 1) {
                            lop1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            correctA++;
                        } else {
                            // For a wrong tap, the first answer flagged correct in the order 0 to
                            // 3 is bordered green. The tapped option is then set red, and because
                            // red is set last it overrides any green on that option.
                            if (question.getAnswers().get(0).getIsCorrect() == 1) {
                                lop1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(1).getIsCorrect() == 1) {
                                lop2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(2).getIsCorrect() == 1) {
                                lop3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(3).getIsCorrect() == 1) {
                                lop4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }
                            lop1.setBackground(getResources().getDrawable(R.drawable.red_border_background));
                            wrongA++;
                        }
                        // A disabled view does not pass touches to its OnTouchListener, so further
                        // taps cannot change the counts until the skip listener enables the
                        // options again.
                        op1.setEnabled(false);
                        op2.setEnabled(false);
                        op3.setEnabled(false);
                        op4.setEnabled(false);
                        skipQues.setText("Next");
                    }
                    return false;
                }
            });

            // Same handling as the first option, for answer index 1.
            op2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (question.getAnswers().get(1).getIsCorrect() == 1) {
                            lop2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            correctA++;
                        } else {
                            if (question.getAnswers().get(0).getIsCorrect() == 1) {
                                lop1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(1).getIsCorrect() == 1) {
                                lop2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(2).getIsCorrect() == 1) {
                                lop3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(3).getIsCorrect() == 1) {
                                lop4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }
                            lop2.setBackground(getResources().getDrawable(R.drawable.red_border_background));
                            wrongA++;
                        }
                        op1.setEnabled(false);
                        op2.setEnabled(false);
                        op3.setEnabled(false);
                        op4.setEnabled(false);
                        skipQues.setText("Next");
                    }
                    return false;
                }
            });

            // Same handling, for answer index 2.
            op3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (question.getAnswers().get(2).getIsCorrect() == 1) {
                            lop3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            correctA++;
                        } else {
                            if (question.getAnswers().get(0).getIsCorrect() == 1) {
                                lop1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(1).getIsCorrect() == 1) {
                                lop2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(2).getIsCorrect() == 1) {
                                lop3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(3).getIsCorrect() == 1) {
                                lop4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }
                            lop3.setBackground(getResources().getDrawable(R.drawable.red_border_background));
                            wrongA++;
                        }
                        op1.setEnabled(false);
                        op2.setEnabled(false);
                        op3.setEnabled(false);
                        op4.setEnabled(false);
                        skipQues.setText("Next");
                    }
                    return false;
                }
            });

            // Same handling, for answer index 3.
            op4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (question.getAnswers().get(3).getIsCorrect() == 1) {
                            lop4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            correctA++;
                        } else {
                            if (question.getAnswers().get(0).getIsCorrect() == 1) {
                                lop1.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(1).getIsCorrect() == 1) {
                                lop2.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(2).getIsCorrect() == 1) {
                                lop3.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            } else if (question.getAnswers().get(3).getIsCorrect() == 1) {
                                lop4.setBackground(getResources().getDrawable(R.drawable.green_border_background));
                            }
                            lop4.setBackground(getResources().getDrawable(R.drawable.red_border_background));
                            wrongA++;
                        }
                        op1.setEnabled(false);
                        op2.setEnabled(false);
                        op3.setEnabled(false);
                        op4.setEnabled(false);
                        skipQues.setText("Next");
                    }
                    return false;
                }
            });

            // This replaces the listener set in onCreate. Progress is computed before totalQ
            // increments, using integer division: with 3 questions it reads 33, 66, then 100.
            skipQues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skipQues.setText("skip");
                    numberProgressBar.setProgress((totalQ+1)*100/dataList.size());
                    op1.setEnabled(true);
                    op2.setEnabled(true);
                    op3.setEnabled(true);
                    op4.setEnabled(true);
                    // stopTimer runs here and startTimer runs inside the following loadQuestions
                    // call in the same click, so the pause is near zero and the clock effectively
                    // runs across questions.
                    stopTimer();
                    lop1.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                    lop2.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                    lop3.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                    lop4.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                    // A question passed without a tap changes neither correctA nor wrongA.
                    totalQ++;
                    loadQuestions();

                }
            });
        }
    }

    /**
     * This shifts the base forward by the paused time so the display leaves out the pause. For
     * example, with base 1000, a pause at 5000 and a resume at 8000, the base becomes 4000 and the
     * clock shows 4 s again.
     */
    void startTimer()
    {
        if (lastPause != 0)
        {
            // Increase timer by the difference of the current time and the last pause time.
            mChronometer.setBase(mChronometer.getBase() + SystemClock.elapsedRealtime() - lastPause);
        }

        else
        {
            mChronometer.setBase(SystemClock.elapsedRealtime());
        }
        mChronometer.start();
    }



    /**
     * Records when the pause began so the next startTimer can shift the base by the paused
     * duration.
     */
    void stopTimer()
    {
        lastPause = SystemClock.elapsedRealtime();
        mChronometer.stop();
    }



    /**
     * Clears lastPause so the next startTimer starts from zero rather than resuming.
     */
    void resetTimer()
    {
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        lastPause = 0;
    }
}
