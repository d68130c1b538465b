/*
 * Robolectric tests that drive SignUpActivity and LoginActivity through their real fields and
 * buttons against the stub. They then check the stub's stored users, the dialog shown, the
 * activity started next and the values PrefManager kept. The stub, await and dialogMessage come
 * from StubTest. Requests complete asynchronously, so each test waits on stub state or a dialog
 * before asserting. Login tests sign the account up first and wait until the stub holds it.
 */
package com.project.prepon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountsTest extends StubTest {

    /**
     * Fills the two fields by view id and clicks the button, so the activity's own click handler
     * builds and sends the request.
     */
    private static void submit(Activity activity, int email, int password, int button, String mail, String pass) {
        ((EditText) activity.findViewById(email)).setText(mail);
        ((EditText) activity.findViewById(password)).setText(pass);
        activity.findViewById(button).performClick();
    }

    /**
     * Returns without waiting; callers await the stub or a dialog because the reply arrives
     * asynchronously.
     */
    private static void signUp(String mail, String pass) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        submit(activity, R.id.reg_input_email, R.id.reg_input_password, R.id.reg_signup, mail, pass);
    }

    private static LoginActivity logIn(String mail, String pass) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(activity, R.id.login_input_email, R.id.login_input_password, R.id.login_btn, mail, pass);
        return activity;
    }

    @Test
    public void signUpThenSameEmailAgainGetsServerMessage() throws Exception {
        signUp("ali@mail.test", "pass1");
        await(() -> "SignedUp successfully".equals(dialogMessage()));
        // Checked after the first dialog, so the stored user reflects the finished sign-up. The
        // second attempt must not replace this password.
        assertEquals("pass1", stub.user("ali@mail.test").password);
        signUp("ali@mail.test", "other");
        await(() -> "The email has already been taken.".equals(dialogMessage()));
    }

    @Test
    public void emptyEmailMarksFieldAndSendsNothing() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // A single space trims to empty, so the email check fails. The password field is never
        // checked, which its null error confirms.
        submit(activity, R.id.reg_input_email, R.id.reg_input_password, R.id.reg_signup, " ", "pass1");
        assertEquals("Enter Email", activity.etMail.getError().toString());
        assertNull(activity.etPass.getError());
        // Gives a request that was wrongly sent time to reach the stub before asserting that
        // nothing was stored.
        Thread.sleep(200);
        assertTrue(stub.users.isEmpty());
    }

    @Test
    public void logInKeepsSessionAndOpensSetup() throws Exception {
        signUp("sara@mail.test", "pass1");
        // Logs in only once the stub holds the account, so the login cannot overtake the sign-up.
        await(() -> stub.user("sara@mail.test") != null);
        LoginActivity activity = logIn("sara@mail.test", "pass1");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SetupUserProfile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PrefManager prefManager = new PrefManager(activity);
        assertNotNull(stub.user("sara@mail.test").apiToken);
        // The saved token must equal the one the stub holds for the user. The course id "1" must
        // come back from the login reply.
        assertEquals(stub.user("sara@mail.test").apiToken, prefManager.getToken());
        assertEquals("sara@mail.test", prefManager.getEmail());
        assertEquals("1", prefManager.getCourseId());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndLinkOpensSignUp() throws Exception {
        signUp("omar@mail.test", "pass1");
        await(() -> stub.user("omar@mail.test") != null);
        LoginActivity activity = logIn("omar@mail.test", "wrong");
        await(() -> "These credentials do not match our records.".equals(dialogMessage()));
        // After a failed login, the token is still the empty default.
        assertEquals("", new PrefManager(activity).getToken());
        // Clicks the sign-up link on the same activity after the failure dialog.
        activity.findViewById(R.id.login_signup).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
