/*
 * Launches SplashScreenActivity against the local server and follows where it leads. On a first
 * run it shows the intro slides, then opens LoginActivity and reports the app version to the
 * server. Once the intro has been seen, it goes straight to login and finishes. The tests also
 * cover the update dialog shown when the served version differs, a back press during the splash
 * delay, and the wait dialog shown when the server cannot be reached. launch() waits for the
 * version check and then advances the clock past the splash delay.
 */
package com.project.prepon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashScreenActivityTest extends StubTest {

    /**
     * Waits until newVersion has been set from the server, then advances the main looper four
     * seconds so that delayed steps run.
     */
    private SplashScreenActivity launch() throws InterruptedException {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity activity = controller.get();
        await(() -> activity.newVersion != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    private static String next(SplashScreenActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsIntroThenNextWalksSlidesToLogin() throws Exception {
        SplashScreenActivity activity = launch();
        // A first launch is expected to leave the intro flag set.
        assertTrue(new PrefManager(activity).checkIntro());
        assertEquals(R.drawable.intro1, shadowOf(activity.splash.getBackground()).getCreatedFromResId());
        Button next = activity.findViewById(R.id.next_intro);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skip_intro).getVisibility());
        // Each click on next shows slide 2 to 6 in turn; the expected drawable id is looked up by
        // reflection from its R.drawable field name.
        for (int slide = 2; slide <= 6; slide++) {
            next.performClick();
            assertEquals(R.drawable.class.getField("intro" + slide).getInt(null),
                    shadowOf(activity.splash.getBackground()).getCreatedFromResId());
        }
        // On the last slide the next button reads "Got it!", and the next click leaves the intro.
        assertEquals("Got it!", next.getText().toString());
        next.performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
        // The version report is sent in the background, so the test waits for it before reading
        // the first reported value.
        await(() -> !stub.reportedVersions.isEmpty());
        assertEquals(8, (int) stub.reportedVersions.get(0));
    }

    @Test
    public void skipOpensLoginAndSecondLaunchGoesStraightThere() throws Exception {
        // Skipping the intro also records that it has been seen, so the second launch skips it.
        SplashScreenActivity first = launch();
        first.findViewById(R.id.skip_intro).performClick();
        assertEquals(LoginActivity.class.getName(), next(first));
        SplashScreenActivity second = launch();
        assertEquals(LoginActivity.class.getName(), next(second));
        // On a repeat launch the splash must also finish itself after starting login.
        assertTrue(second.isFinishing());
    }

    @Test
    public void otherServerVersionShowsUpdateDialog() throws Exception {
        // The served version is set before launch so that it differs from the app's own.
        stub.appVersion = 9;
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update_btn).performClick();
        // The update button is expected to open the Play Store entry for the app's package.
        assertEquals("market://details?id=com.project.prepon",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backDuringSplashDelayOpensNothing() throws Exception {
        // Setting the intro flag first puts the launch on the delayed jump to login.
        new PrefManager(RuntimeEnvironment.getApplication()).setIntro(true);
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> activity.newVersion != 0);
        // A back press inside the delay must stop the jump, so nothing starts after four seconds.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noServerShowsWaitDialog() throws Exception {
        // With no server, newVersion keeps its initial 0 and the time-out message is shown
        // instead.
        stub.stop();
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> dialogMessage() != null);
        assertEquals("Ops. Request time out. Please connect to the internet and restart APP", dialogMessage());
        assertEquals(0, activity.newVersion);
    }
}
