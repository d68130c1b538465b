/*
 * Shows one fragment at a time in main_frame and switches between them from the options menu. Each
 * menu tap builds a new fragment instance that replaces the current one, so a fragment's screen
 * state is not kept when switching away and back. The subscription item starts a separate activity
 * instead of swapping fragments.
 */
package com.project.prepon;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.project.prepon.Fragments.HomeFragment;
import com.project.prepon.Fragments.ProfileFragment;
import com.project.prepon.Fragments.QuestionDayFragment;

/**
 * Hosts the fragments in R.id.main_frame, HomeFragment first; the options menu swaps in the others
 * and opens SubscriptioActivity.
 */
public class MainPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        // Only on a first start. After recreation the FragmentManager restores the fragment it
        // held, and replacing it here would drop that restored state.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // Not added to the back stack, so Back leaves the activity instead of returning to the
        // previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                showFragment(new HomeFragment());
                return true;
            case R.id.menu_question_day:
                showFragment(new QuestionDayFragment());
                return true;
            case R.id.menu_profile:
                showFragment(new ProfileFragment());
                return true;
            case R.id.menu_subscription:
                startActivity(new Intent(this, SubscriptioActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
