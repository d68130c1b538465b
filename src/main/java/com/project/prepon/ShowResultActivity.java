/*
 * Shows the outcome of a finished quiz as a pie chart built from counts passed in the launching
 * Intent, together with the elapsed time as text. The extras Correct, Incorrect and skip become
 * three slices in fixed colors, each labeled with its raw string, and the Close button returns to
 * MainPage and finishes this screen.
 */
package com.project.prepon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class ShowResultActivity extends AppCompatActivity {
    PieChartView pieChartView;
    FirebaseUser firebaseUser;
    DatabaseReference databaseReference, courseReference;
    TextView textView;
    String scorrect, sincorrect, stime,sSkip, scourseId;
    Button btnClose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);

        Intent intent = getIntent();
        // Correct and Incorrect must be present and numeric, because Integer.valueOf throws
        // NumberFormatException on null or non-digit text, which ends onCreate.
        scorrect = intent.getStringExtra("Correct");
        sincorrect = intent.getStringExtra("Incorrect");
        stime = intent.getStringExtra("Time");
        sSkip = intent.getStringExtra("skip");
        scourseId = intent.getStringExtra("COURSE_ID");

        pieChartView = findViewById(R.id.chart);
        textView = findViewById(R.id.timerTv);
        btnClose = findViewById(R.id.btn_close);
        textView.setText(stime);
        // Slices are added in the order correct, wrong, skipped. hellocharts sizes each slice by
        // its share of the total, so 6, 3 and 1 give 60, 30 and 10 percent.
        List<SliceValue> slicevalues = new ArrayList<>();
        slicevalues.add(new SliceValue(Integer.valueOf(scorrect), getResources().getColor(R.color.correct)).setLabel(scorrect));
        slicevalues.add(new SliceValue(Integer.valueOf(sincorrect), getResources().getColor(R.color.wrong)).setLabel(sincorrect));
        // "skip" is optional. When it is missing the slice value and its label are 0.
        slicevalues.add(new SliceValue(sSkip != null ? Integer.valueOf(sSkip) : 0, getResources().getColor(R.color.dividerColor)).setLabel(sSkip != null ? sSkip : "0"));

        PieChartData pieChartData = new PieChartData(slicevalues);
        // Labels show the text passed to setLabel above, that is the raw count string, not a
        // percentage.
        pieChartData.setHasLabels(true).setValueLabelTextSize(20);
        pieChartData.setHasCenterCircle(true).setCenterText1("Result").setCenterText1FontSize(20).setCenterText1Color(getResources().getColor(R.color.colorPrimaryDark));
        pieChartView.setPieChartData(pieChartData);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this result screen from the back stack, so Back from MainPage
                // does not return to it.
                Intent intent1 = new Intent(ShowResultActivity.this, MainPage.class);
                startActivity(intent1);
                finish();
            }
        });
    }
}
