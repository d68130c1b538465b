/*
 * Builds the home screen from two parallel resource arrays, adding one Button per subject into the
 * home_subjects layout at runtime. The course id is read from PrefManager once, when the view is
 * created, and every click listener captures it. A course change therefore shows only on the next
 * onCreateView. Each button also keeps its own subject id as a String, and the diagnostic button
 * sends the course id alone.
 */
package com.project.prepon.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.project.prepon.Chapters;
import com.project.prepon.DiagnosticTestActivity;
import com.project.prepon.PrefManager;
import com.project.prepon.R;

/**
 * One button per subject (names and ids from R.array.subject_names / subject_ids) opening Chapters,
 * and a button opening the course's diagnostic test.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        final String courseID = new PrefManager(v.getContext()).getCourseId();
        LinearLayout subjects = v.findViewById(R.id.home_subjects);
        String[] names = getResources().getStringArray(R.array.subject_names);
        // Names and ids are paired by index. The loop counts over names, so ids needs at least as
        // many entries or ids[i] throws.
        int[] ids = getResources().getIntArray(R.array.subject_ids);

        for (int i = 0; i < names.length; i++) {
            // A final local per pass is what the anonymous listener can capture, so each button
            // keeps its own subject id instead of depending on the loop index.
            final String subID = String.valueOf(ids[i]);
            Button subject = new Button(v.getContext());
            subject.setText(names[i]);
            subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), Chapters.class);
                    intent.putExtra("SUB_ID", subID);
                    intent.putExtra("COURSE_ID", courseID);
                    startActivity(intent);
                }
            });
            subjects.addView(subject);
        }

        // Only COURSE_ID is sent here; no subject id goes with the diagnostic test.
        v.findViewById(R.id.home_diagnostic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DiagnosticTestActivity.class);
                intent.putExtra("COURSE_ID", courseID);
                startActivity(intent);
            }
        });
        return v;
    }
}
