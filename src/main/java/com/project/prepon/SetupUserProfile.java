/*
 * Walks a new user through a three-step profile setup on one screen by swapping which of three
 * panels is visible: subject, then tests, then location. A subject tap stores the trimmed label in
 * userSubject, hides the subject panel and shows the test panel with only that subject's
 * checkboxes; the fourth subject skips straight to location. The Next button moves from tests to
 * location, and province taps keep at most one province highlighted and recorded. Done checks city
 * and province, builds the test string and opens MainPage. All steps share state through the
 * activity fields, so Done sees whatever earlier taps left behind.
 */
package com.project.prepon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SetupUserProfile extends AppCompatActivity {
    Button btnNext, btnDone;
    LinearLayout chooseSubject;
    LinearLayout chooseTest, chooseLocation;
    TextView tvEng, tvMed, tvLaw, tvBui, tvIsl, tvSindh, tvBalo, tvKPK, tvPunjab;
    /**
     * These start as null. userProvince stays null until a province is tapped, which is the case
     * Done's isEmpty check catches. userTest is rebuilt from an empty string on each valid Done
     * tap.
     */
    String userSubject, userTest, userProvince, userCity;
    EditText etCity;
    /**
     * One checkbox per test. Which ones are visible depends on the subject picked, but Done reads
     * every box through isChecked whatever its visibility.
     */
    CheckBox nust, ecat, lums, uet, pieas, fast, comsat, mdcat, aghakhan, nums, rmdc, iba;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_user_profile);

        // Each lookup must come after setContentView, otherwise findViewById returns null and the
        // listener setup below throws.
        chooseSubject = findViewById(R.id.choose_subject);
        chooseTest = findViewById(R.id.select_test);
        chooseLocation = findViewById(R.id.select_location);
        btnNext = findViewById(R.id.next);
        btnDone = findViewById(R.id.btn_done);
        tvEng = findViewById(R.id.sub_eng);
        tvMed = findViewById(R.id.sub_med);
        tvLaw = findViewById(R.id.sub_law);
        tvBui = findViewById(R.id.sub_bui);
        tvIsl = findViewById(R.id.islamabad);
        tvSindh = findViewById(R.id.sindh);
        tvBalo = findViewById(R.id.balochistan);
        tvKPK = findViewById(R.id.kpk);
        tvPunjab = findViewById(R.id.punjab);
        etCity = findViewById(R.id.et_city);

        ecat = findViewById(R.id.ecat);
        nust = findViewById(R.id.nust);
        lums = findViewById(R.id.lums);
        uet = findViewById(R.id.uet);
        pieas = findViewById(R.id.pieas);
        fast = findViewById(R.id.fast);
        comsat = findViewById(R.id.comsat);
        mdcat = findViewById(R.id.mdcat);
        aghakhan = findViewById(R.id.agha);
        nums = findViewById(R.id.nums);
        rmdc = findViewById(R.id.rmdc);
        iba = findViewById(R.id.iba);

        // The first subject hides the five tests not offered for it (mdcat, aghakhan, nums, rmdc,
        // iba) and leaves ecat, nust, lums, uet, pieas, fast and comsat. Unlike the other subject
        // handlers, it leaves the subject labels clickable and their backgrounds unchanged.
        tvEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSubject = tvEng.getText().toString().trim();
                chooseSubject.setVisibility(View.GONE);
                chooseTest.setVisibility(View.VISIBLE);
                mdcat.setVisibility(View.GONE);
                aghakhan.setVisibility(View.GONE);
                nums.setVisibility(View.GONE);
                rmdc.setVisibility(View.GONE);
                iba.setVisibility(View.GONE);
                // Only mdcat is unchecked here. The other hidden boxes keep any earlier checked
                // state and would still be counted by Done.
                mdcat.setChecked(false);
            }
        });

        tvMed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMed.setBackground(getResources().getDrawable(R.drawable.correct_color));

                // Disables all four subject labels, so a second tap cannot overwrite userSubject
                // or switch panels again.
                tvEng.setClickable(false); tvMed.setClickable(false); tvLaw.setClickable(false); tvBui.setClickable(false);
                userSubject = tvMed.getText().toString().trim();
                chooseSubject.setVisibility(View.GONE);
                chooseTest.setVisibility(View.VISIBLE);
                // Hides eight tests, which leaves mdcat, aghakhan, nums and rmdc as the choices
                // for this subject.
                ecat.setVisibility(View.GONE);
                nust.setVisibility(View.GONE);
                uet.setVisibility(View.GONE);
                iba.setVisibility(View.GONE);
                pieas.setVisibility(View.GONE);
                fast.setVisibility(View.GONE);
                comsat.setVisibility(View.GONE);
                lums.setVisibility(View.GONE);
                // ecat is the only hidden box that gets unchecked.
                ecat.setChecked(false);
            }
        });

        tvLaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLaw.setBackground(getResources().getDrawable(R.drawable.correct_color));

                tvEng.setClickable(false); tvMed.setClickable(false); tvLaw.setClickable(false); tvBui.setClickable(false);
                userSubject = tvLaw.getText().toString().trim();
                chooseSubject.setVisibility(View.GONE);
                chooseTest.setVisibility(View.VISIBLE);
                // Hides ten of the twelve tests, which leaves only lums and iba.
                ecat.setVisibility(View.GONE);
                nust.setVisibility(View.GONE);
                uet.setVisibility(View.GONE);
                pieas.setVisibility(View.GONE);
                fast.setVisibility(View.GONE);
                comsat.setVisibility(View.GONE);
                mdcat.setVisibility(View.GONE);
                aghakhan.setVisibility(View.GONE);
                nums.setVisibility(View.GONE);
                rmdc.setVisibility(View.GONE);
                // Unchecks mdcat and ecat. The other hidden boxes keep their state.
                mdcat.setChecked(false);
                ecat.setChecked(false);
            }
        });

        tvBui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBui.setBackground(getResources().getDrawable(R.drawable.correct_color));

                tvEng.setClickable(false); tvMed.setClickable(false); tvLaw.setClickable(false); tvBui.setClickable(false);
                userSubject = tvBui.getText().toString().trim();
                chooseSubject.setVisibility(View.GONE);
                // Skips the test panel entirely, so btnNext is never reached on this path and Done
                // builds userTest only from boxes already checked.
                chooseTest.setVisibility(View.GONE);
                chooseLocation.setVisibility(View.VISIBLE);
            }
        });


        // Each province handler gives its own label the highlight drawable and the other four the
        // plain border, so only the last tap looks selected. The untrimmed label text becomes
        // userProvince.
        tvIsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIsl.setBackground(getResources().getDrawable(R.drawable.correct_color));
                tvPunjab.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvSindh.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvBalo.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvKPK.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                userProvince = tvIsl.getText().toString();
            }
        });

        tvSindh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIsl.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvPunjab.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvSindh.setBackground(getResources().getDrawable(R.drawable.correct_color));
                tvBalo.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvKPK.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                userProvince = tvSindh.getText().toString();
            }
        });

        tvBalo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIsl.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvPunjab.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvSindh.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvBalo.setBackground(getResources().getDrawable(R.drawable.correct_color));
                tvKPK.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                userProvince = tvBalo.getText().toString();
            }
        });

        tvKPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIsl.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvPunjab.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvSindh.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvBalo.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvKPK.setBackground(getResources().getDrawable(R.drawable.correct_color));
                userProvince = tvKPK.getText().toString();

            }
        });

        tvPunjab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIsl.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvPunjab.setBackground(getResources().getDrawable(R.drawable.correct_color));
                tvSindh.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvBalo.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                tvKPK.setBackground(getResources().getDrawable(R.drawable.blue_border_background));
                userProvince = tvPunjab.getText().toString();
            }
        });

        // This is the only way from the test panel to the location panel. It does not require any
        // test to be ticked.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTest.setVisibility(View.GONE);
                chooseLocation.setVisibility(View.VISIBLE);
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty treats a null userProvince as empty. The city is tested before trimming,
                // so a city made only of spaces passes this check and userCity then becomes an
                // empty string.
                if (TextUtils.isEmpty(etCity.getText().toString()) || TextUtils.isEmpty(userProvince)){
                    Toast.makeText(SetupUserProfile.this, "Complete both fields", Toast.LENGTH_SHORT).show();
                }else {
                    userCity = etCity.getText().toString().trim();
                    // Each ticked box appends its name with a leading space, in this fixed order.
                    // For example, ecat and mdcat ticked give " ECAT MDCAT".
                    userTest = "";
                    if (ecat.isChecked()){
                        userTest += " ECAT";
                    }

                    if (nust.isChecked()){
                        userTest += " NUST";
                    }
                    if (lums.isChecked()){
                        userTest += " LUMS";
                    }
                    if (uet.isChecked()){
                        userTest += " UET";
                    }

                    if (pieas.isChecked()){
                        userTest += " PIEAS";
                    }

                    if (fast.isChecked()){
                        userTest += " FAST";
                    }
                    if (comsat.isChecked()){
                        userTest += " COMSAT";
                    }
                    if (mdcat.isChecked()){
                        userTest += " MDCAT";
                    }

                    if (aghakhan.isChecked()){
                        userTest += " AGHAKHAN";
                    }
                    if (nums.isChecked()){
                        userTest += " NUMS";
                    }
                    if (rmdc.isChecked()){
                        userTest += " RMDC";
                    }
                    if (iba.isChecked()){
                        userTest += " IBA";
                    }
                    // Opens MainPage with a bare Intent. This activity is not finished, so Back
                    // returns here.
                    Intent intent = new Intent(SetupUserProfile.this, MainPage.class);
                    startActivity(intent);
                }

            }
        });
    }
}
