/*
 * Exercises QuestionDayFragment inside MainPage against the local server's question of the day.
 * The question and its options are read as the HTML data last loaded into their views. Answer
 * colours and verdict dialogs are checked before the check button sends the result. The server
 * keeps each user's result in qodAttempts, keyed by question id. The tests cover a right answer
 * and a second attempt that is refused, a wrong answer, a request with no token, a tap made before
 * the question loads, and a send made with the server down.
 */
package com.project.prepon.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.prepon.MainPage;
import com.project.prepon.R;
import com.project.prepon.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QuestionDayFragmentTest extends StubTest {

    private MainPage page;

    /**
     * The caller must assign page first. questionToday being set marks that the fetched question
     * has arrived, so the taps that follow have content to judge.
     */
    private QuestionDayFragment open() throws Exception {
        shadowOf(page).clickMenuItem(R.id.menu_question_day);
        shadowOf(Looper.getMainLooper()).idle();
        QuestionDayFragment fragment = (QuestionDayFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        await(() -> fragment.questionToday != null);
        return fragment;
    }

    /**
     * Turns an option's background into the R.drawable id it was created from, so colour states
     * can be compared.
     */
    private static int background(LinearLayout option) {
        return shadowOf(option.getBackground()).getCreatedFromResId();
    }

    /**
     * Asserts that the latest AlertDialog is showing, then returns the text of the first child of
     * its custom view, where the verdict is expected.
     */
    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void rightAnswerCongratulatesAndCheckRecordsItOnce() throws Exception {
        logIn("qod@mail.test");
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        QuestionDayFragment fragment = open();
        // The question and options are shown through loadDataWithBaseURL, so the data string
        // passed there is the text to compare.
        assertEquals("Which gas do plants take in for photosynthesis?", shadowOf(fragment.qodQ).getLastLoadDataWithBaseURL().data);
        assertEquals("Carbon dioxide", shadowOf(fragment.qodO2).getLastLoadDataWithBaseURL().data);
        tap(fragment.qodO2);
        // On a right pick only the tapped option turns green, and the dialog opens with a
        // congratulation.
        assertEquals(R.drawable.green_border_background, background(fragment.qodL2));
        assertTrue(dialogText().startsWith("Congratulations"));
        // The check button appears only after an answer, and the next test shows that a tap before
        // loading keeps it hidden.
        assertEquals(View.VISIBLE, fragment.check.getVisibility());
        fragment.check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Check returns to Home at once, while the result is posted in the background, so the
        // server state is awaited next.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment);
        await(() -> !stub.user("qod@mail.test").qodAttempts.isEmpty());
        // The entry keyed 5 holds the is_correct value sent, so 1 means the answer was recorded as
        // right.
        assertEquals(1, (int) stub.user("qod@mail.test").qodAttempts.get(5));

        // A second pass, even with another option, must not overwrite the saved entry; the server
        // refuses it and the app shows a toast.
        QuestionDayFragment again = open();
        tap(again.qodO1);
        again.check.performClick();
        await(() -> "Already Attempted Question of the day".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, (int) stub.user("qod@mail.test").qodAttempts.get(5));
    }

    @Test
    public void unknownTokenShowsServerMessageAndGoesHome() throws Exception {
        // No logIn comes first, so the request carries no valid token and the server's refusal
        // message is expected as a toast before the fragment returns Home.
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        shadowOf(page).clickMenuItem(R.id.menu_question_day);
        await(() -> "Unauthenticated: invalid api_token".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment);
    }

    @Test
    public void wrongAnswerMarksRightOneAndAsksToRetry() throws Exception {
        logIn("qod2@mail.test");
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        QuestionDayFragment fragment = open();
        tap(fragment.qodO3);
        // A wrong pick turns the tapped option red and also marks the right one, qodO2, green.
        assertEquals(R.drawable.red_border_background, background(fragment.qodL3));
        assertEquals(R.drawable.green_border_background, background(fragment.qodL2));
        assertTrue(dialogText().startsWith("Wrong answer"));
        fragment.check.performClick();
        await(() -> !stub.user("qod2@mail.test").qodAttempts.isEmpty());
        // The wrong answer is still sent and is stored as 0 under the same key.
        assertEquals(0, (int) stub.user("qod2@mail.test").qodAttempts.get(5));
    }

    @Test
    public void optionTappedBeforeQuestionArrivesIsIgnored() throws Exception {
        logIn("early@mail.test");
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        shadowOf(page).clickMenuItem(R.id.menu_question_day);
        // executePendingTransactions commits the fragment without running the looper, so the
        // question reply has not been delivered when the first tap lands.
        page.getSupportFragmentManager().executePendingTransactions();
        QuestionDayFragment fragment = (QuestionDayFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        tap(fragment.qodO2);
        // That early tap must be ignored: check stays hidden until a tap made after the question
        // loads.
        assertEquals(View.GONE, fragment.check.getVisibility());
        await(() -> fragment.questionToday != null);
        tap(fragment.qodO2);
        assertEquals(View.VISIBLE, fragment.check.getVisibility());
    }

    @Test
    public void answerThatCannotBeSentSaysSoAtHome() throws Exception {
        logIn("offline@mail.test");
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        QuestionDayFragment fragment = open();
        // The question has already loaded, so only the result post meets the stopped server.
        stub.stop();
        tap(fragment.qodO2);
        fragment.check.performClick();
        // The connection failure is reported in a dialog message while the page is already back at
        // Home.
        await(() -> "Failed connection to server.".equals(dialogMessage()));
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment);
    }
}
