/*
 * Robolectric tests for the study flow: the Chapters list, answering in TestActivity, the
 * ShowResultActivity pie chart, and behavior when the stub is stopped. Activities start with the
 * Intent extras that other screens send. The tests then click real views, wait on stub state or
 * shown messages, and read back the started Intent, the posted answers and the recorded visits.
 * logIn, tap, await and dialogMessage come from StubTest, and logIn runs first wherever a screen
 * needs a session.
 */
package com.project.prepon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;

public class ChapterTestFlowTest extends StubTest {

    /**
     * Starts Chapters with the extras HomeFragment sends, with the course id fixed at "1".
     */
    private static Chapters chapters(String subject) {
        Intent intent = new Intent().putExtra("SUB_ID", subject).putExtra("COURSE_ID", "1");
        return Robolectric.buildActivity(Chapters.class, intent).setup().get();
    }

    @Test
    public void chaptersListSubjectAndTapOpensTestAndVisitIsRecorded() throws Exception {
        logIn("ch@mail.test");
        Chapters activity = chapters("1");
        RecyclerView list = activity.findViewById(R.id.chapter_list);
        await(() -> list.getAdapter() != null);
        // The stub is expected to list two chapters for subject "1".
        assertEquals(2, list.getAdapter().getItemCount());
        // No layout pass runs by itself here, so measuring and laying out by hand makes
        // RecyclerView create the child rows that are clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Index 1 is the second row, whose chapter id 12 must appear in the launched Intent.
        View energy = list.getChildAt(1);
        assertEquals("Energy", ((TextView) energy.findViewById(R.id.chapter_name)).getText().toString());
        energy.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("SUB_ID"));
        assertEquals("12", intent.getStringExtra("CHAPTER_ID"));
        // ID carries the adapter's course id, expected to match the "1" given as COURSE_ID.
        assertEquals("1", intent.getStringExtra("ID"));
        // The visit reaches the stub asynchronously, so the test waits for it before checking its
        // "Chapters" prefix.
        await(() -> !stub.user("ch@mail.test").visits.isEmpty());
        assertTrue(stub.user("ch@mail.test").visits.get(0).startsWith("Chapters"));
    }

    @Test
    public void serverDownShowsInternetRequired() throws Exception {
        // Stopped before the activity starts, so its first request fails.
        stub.stop();
        Chapters activity = chapters("1");
        await(() -> "Please connect to internet.".equals(dialogMessage()));
        // Advances the main looper clock by two seconds so any delayed step before the MainPage
        // launch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chapterWithoutQuestionsShowsServerMessageAndReturnsToMainPage() throws Exception {
        logIn("none@mail.test");
        // Same extras ChaptersRecycleViewAdapter sends. Subject "2" with chapter "11" is expected
        // to yield no questions.
        Intent start = new Intent().putExtra("SUB_ID", "2").putExtra("CHAPTER_ID", "11").putExtra("ID", "1");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, start).setup().get();
        await(() -> "No questions for this chapter".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty chapter must leave the stub with no stored test.
        assertTrue(stub.tests.isEmpty());
    }

    @Test
    public void rightWrongAndSkippedAnswersArePostedAndShownInResult() throws Exception {
        logIn("quiz@mail.test");
        Intent start = new Intent().putExtra("SUB_ID", "1").putExtra("CHAPTER_ID", "11").putExtra("ID", "1");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, start).setup().get();
        // "Total:3" shows that the three questions have loaded before any click.
        await(() -> activity.total.getText().toString().equals("Total:3"));
        activity.skipQues.performClick();
        // After the first click, the first question's text is loaded into the math view.
        assertEquals("The SI unit of force is", shadowOf(activity.mathQues).getLastLoadDataWithBaseURL().data);
        tap(activity.mathop1);
        // A green border on op1 marks the tapped choice as right, after which the button reads
        // Next.
        assertEquals(R.drawable.green_border_background, shadowOf(activity.op1.getBackground()).getCreatedFromResId());
        assertEquals("Next", activity.skipQues.getText().toString());
        activity.skipQues.performClick();
        tap(activity.mathop1);
        // A wrong tap turns the chosen option red and shows the right one, op2, in green.
        assertEquals(R.drawable.red_border_background, shadowOf(activity.op1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.green_border_background, shadowOf(activity.op2.getBackground()).getCreatedFromResId());
        activity.skipQues.performClick();
        // Two answered questions give "Attempted: 2".
        assertEquals("Attempted: 2", activity.attempt.getText().toString());
        // Moving on from the third question without answering ends the test with one correct, one
        // incorrect and one skipped.
        activity.skipQues.performClick();

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("Correct"));
        assertEquals("1", result.getStringExtra("Incorrect"));
        assertEquals("1", result.getStringExtra("skip"));
        List<int[]> answers = stub.tests.get(1).answers;
        // Answers reach the stub asynchronously and possibly out of order. The test waits for all
        // three, then sorts by the first element so the comparisons have a fixed order.
        await(() -> answers.size() == 3);
        answers.sort((a, b) -> a[0] - b[0]);
        assertArrayEquals(new int[]{111, 1, 1}, answers.get(0));
        assertArrayEquals(new int[]{112, 5, 0}, answers.get(1));
        assertArrayEquals(new int[]{113, 0, 2}, answers.get(2));

        // Starts ShowResultActivity with the exact Intent TestActivity built, so those extras
        // drive the chart.
        ShowResultActivity shown = Robolectric.buildActivity(ShowResultActivity.class, result).setup().get();
        List<SliceValue> slices = shown.pieChartView.getPieChartData().getValues();
        assertEquals(3, slices.size());
        // Three slices of value 1 each, one per count: correct, incorrect, skipped.
        for (SliceValue slice : slices) assertEquals(1f, slice.getValue(), 0f);
        // The Time extra is shown unchanged.
        assertEquals(result.getStringExtra("Time"), shown.textView.getText().toString());
        shown.btnClose.performClick();
        assertEquals(MainPage.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        // Close both starts MainPage and finishes the result screen.
        assertTrue(shown.isFinishing());
        // Volley starts four NetworkDispatcher threads per queue by default. Staying at four or
        // fewer after every request in this flow fits screens sharing one queue.
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 4);
    }

    /**
     * Starts the activity, waits for the three questions, and makes the same first skipQues click
     * as the flow test, leaving the first question shown.
     */
    private TestActivity startTest(ActivityController<TestActivity> controller) throws Exception {
        TestActivity activity = controller.setup().get();
        await(() -> activity.total.getText().toString().equals("Total:3"));
        activity.skipQues.performClick();
        return activity;
    }

    @Test
    public void leavingAndComingBackMidTestKeepsTheSameTest() throws Exception {
        logIn("back@mail.test");
        Intent start = new Intent().putExtra("SUB_ID", "1").putExtra("CHAPTER_ID", "11").putExtra("ID", "1");
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, start);
        TestActivity activity = startTest(controller);
        tap(activity.mathop1);
        // Leaves and returns without recreating the activity. No dialog may be left showing
        // afterwards.
        controller.pause().stop().restart().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Two visits show that the return was logged. stub.tests staying at one shows that no new
        // test was started.
        await(() -> stub.user("back@mail.test").visits.size() == 2);
        // Runs any main-thread callbacks still queued before the tests are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stub.tests.size());
        // Moving on shows the second question, and the one attempt made before leaving still
        // counts.
        activity.skipQues.performClick();
        assertEquals("Attempted: 1", activity.attempt.getText().toString());
        assertEquals("Velocity is the rate of change of", shadowOf(activity.mathQues).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void answerThatCannotBeSentIsReported() throws Exception {
        logIn("lost@mail.test");
        Intent start = new Intent().putExtra("SUB_ID", "1").putExtra("CHAPTER_ID", "11").putExtra("ID", "1");
        TestActivity activity = startTest(Robolectric.buildActivity(TestActivity.class, start));
        // Stopped after the questions loaded, so only the answer post fails.
        stub.stop();
        tap(activity.mathop2);
        await(() -> "Answer not saved. Please connect to the internet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resultWithoutSkipCountShowsEmptySkipSlice() {
        // No skip extra is given, so the third slice must come out as zero.
        Intent result = new Intent().putExtra("Correct", "2").putExtra("Incorrect", "1").putExtra("Time", "00:42");
        ShowResultActivity shown = Robolectric.buildActivity(ShowResultActivity.class, result).setup().get();
        assertEquals(0f, shown.pieChartView.getPieChartData().getValues().get(2).getValue(), 0f);
    }
}
