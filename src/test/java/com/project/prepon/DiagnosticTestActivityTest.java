/*
 * Drives DiagnosticTestActivity against the local backend that StubTest starts, for course "1".
 * The first test answers three fetched questions one at a time. It checks the option colours, the
 * progress bar, the right and wrong counts, the result pie chart, the score stored on the server
 * user and the close button. The second test stops the server before launch and expects a toast
 * and a dismissed loading dialog.
 */
package com.project.prepon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;

public class DiagnosticTestActivityTest extends StubTest {

    /**
     * Gives the drawable resource id the option's background was created from, so each colour
     * state can be compared with an R.drawable id.
     */
    private static int background(LinearLayout option) {
        return shadowOf(option.getBackground()).getCreatedFromResId();
    }

    @Test
    public void answersAreMarkedCountedAndScorePostedToProfile() throws Exception {
        logIn("diag@mail.test");
        DiagnosticTestActivity activity = Robolectric.buildActivity(DiagnosticTestActivity.class,
                new Intent().putExtra("COURSE_ID", "1")).setup().get();
        // The questions arrive off the main thread, so await pumps the looper until all three are
        // in dataList.
        await(() -> activity.dataList.size() == 3);
        // This first click comes before any answer; right after it, tapping op2 marks lop2 green,
        // so op2 is expected to be right for the first question shown.
        activity.skipQues.performClick();
        tap(activity.op2);
        assertEquals(R.drawable.green_border_background, background(activity.lop2));
        activity.skipQues.performClick();
        // After moving on, the bar is expected at 33 and lop2 is back to blue, the state of an
        // option that has not been answered.
        assertEquals(33, activity.numberProgressBar.getProgress());
        assertEquals(R.drawable.blue_border_background, background(activity.lop2));
        tap(activity.op2);
        // On this second question op2 is wrong: the tapped option turns red and the right one,
        // op1, turns green.
        assertEquals(R.drawable.red_border_background, background(activity.lop2));
        assertEquals(R.drawable.green_border_background, background(activity.lop1));
        activity.skipQues.performClick();
        tap(activity.op3);
        activity.skipQues.performClick();

        // One right and one wrong answer come before, so these counts of 2 and 1 mean the op3 pick
        // on the third question is expected to count as right.
        assertEquals(2, activity.correctA);
        assertEquals(1, activity.wrongA);
        assertEquals(View.GONE, activity.testLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        // The first slice holds the correct count and the second the wrong count, matching the two
        // fields above.
        List<SliceValue> slices = activity.pieChartView.getPieChartData().getValues();
        assertEquals(2f, slices.get(0).getValue(), 0f);
        assertEquals(1f, slices.get(1).getValue(), 0f);
        // The score reaches the server asynchronously, so the test waits for digTotal before it
        // reads digScore; both are stored as strings.
        await(() -> "3".equals(stub.user("diag@mail.test").digTotal));
        assertEquals("2", stub.user("diag@mail.test").digScore);
        activity.btnClose.performClick();
        assertEquals(MainPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFetchClosesLoadingDialogAndSaysWhy() throws Exception {
        // With the server down before the activity is built, the question fetch cannot connect.
        stub.stop();
        Robolectric.buildActivity(DiagnosticTestActivity.class, new Intent().putExtra("COURSE_ID", "1")).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast alone does not prove cleanup; the loading dialog must also be closed after the
        // failed fetch.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
