/*
 * Covers the profile setup screen and MainPage navigation. In setup, picking a subject shows only
 * its tests, and the next button leads to the location step. Pressing done either opens MainPage
 * or, with a field missing, shows a toast and starts nothing. For MainPage, the tests check that
 * the page starts at Home and that the menu swaps fragments in main_frame, except subscription,
 * which opens an activity. They also check that the Home buttons start Chapters and
 * DiagnosticTestActivity with the right extras. Only the MainPage tests log in first.
 */
package com.project.prepon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.project.prepon.Fragments.HomeFragment;
import com.project.prepon.Fragments.ProfileFragment;
import com.project.prepon.Fragments.QuestionDayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SetupAndMainPageTest extends StubTest {

    @Test
    public void medicineShowsItsTestsAndDoneOpensMainPage() {
        // Setup needs no session, so this test skips logIn.
        SetupUserProfile activity = Robolectric.buildActivity(SetupUserProfile.class).setup().get();
        activity.findViewById(R.id.sub_med).performClick();
        assertEquals("Medicine", activity.userSubject);
        // Choosing Medicine must show just these four test boxes and hide all the others.
        int[] medical = {R.id.mdcat, R.id.agha, R.id.nums, R.id.rmdc};
        int[] others = {R.id.ecat, R.id.nust, R.id.lums, R.id.uet, R.id.pieas, R.id.fast, R.id.comsat, R.id.iba};
        for (int id : medical) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        for (int id : others) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        ((CheckBox) activity.findViewById(R.id.mdcat)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.nums)).setChecked(true);
        activity.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_location).getVisibility());
        // Two province taps in a row leave the last one, Punjab, selected.
        activity.findViewById(R.id.sindh).performClick();
        activity.findViewById(R.id.punjab).performClick();
        assertEquals("Punjab", activity.userProvince);
        ((EditText) activity.findViewById(R.id.et_city)).setText("Lahore");
        activity.findViewById(R.id.btn_done).performClick();
        // Each checked test is appended after a space, so the two checked boxes give " MDCAT NUMS"
        // with a leading space.
        assertEquals(" MDCAT NUMS", activity.userTest);
        assertEquals(MainPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithoutCityAsksForBothFields() {
        SetupUserProfile activity = Robolectric.buildActivity(SetupUserProfile.class).setup().get();
        // Picking a subject hides the subject chooser, so the test can go straight to the location
        // step.
        activity.findViewById(R.id.sub_bui).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.choose_subject).getVisibility());
        activity.findViewById(R.id.kpk).performClick();
        // A province with an empty city must be refused with a toast, and no activity may start.
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("Complete both fields", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    /**
     * Idles the main looper so that a menu-triggered fragment transaction has committed before
     * main_frame is read.
     */
    private static Fragment shown(MainPage page) {
        shadowOf(Looper.getMainLooper()).idle();
        return page.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void mainPageStartsAtHomeAndMenuSwapsPages() throws Exception {
        logIn("home@mail.test");
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        assertTrue(shown(page) instanceof HomeFragment);
        shadowOf(page).clickMenuItem(R.id.menu_question_day);
        assertTrue(shown(page) instanceof QuestionDayFragment);
        shadowOf(page).clickMenuItem(R.id.menu_profile);
        assertTrue(shown(page) instanceof ProfileFragment);
        shadowOf(page).clickMenuItem(R.id.menu_home);
        assertTrue(shown(page) instanceof HomeFragment);
        // Subscription does not replace the fragment; it starts SubscriptioActivity instead.
        shadowOf(page).clickMenuItem(R.id.menu_subscription);
        assertEquals(SubscriptioActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenChaptersAndDiagnosticTest() throws Exception {
        logIn("home@mail.test");
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        // home_subjects is expected to hold one button per subject, three in all, with Chemistry
        // second.
        LinearLayout subjects = shown(page).getView().findViewById(R.id.home_subjects);
        assertEquals(3, subjects.getChildCount());
        Button chemistry = (Button) subjects.getChildAt(1);
        assertEquals("Chemistry", chemistry.getText().toString());
        chemistry.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Chapters.class.getName(), intent.getComponent().getClassName());
        // SUB_ID comes from the tapped subject, and COURSE_ID is the course stored in PrefManager
        // by logIn.
        assertEquals("2", intent.getStringExtra("SUB_ID"));
        assertEquals("1", intent.getStringExtra("COURSE_ID"));
        // The diagnostic button passes only the course id.
        page.findViewById(R.id.home_diagnostic).performClick();
        intent = shadowOf(page).getNextStartedActivity();
        assertEquals(DiagnosticTestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("COURSE_ID"));
    }
}
