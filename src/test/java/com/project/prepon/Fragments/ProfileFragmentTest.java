/*
 * Opens ProfileFragment through MainPage's bottom menu and checks it against the user record the
 * local server holds. Fields are seeded on that record after logIn, so the fragment must fetch
 * them. The tests cover showing the profile, the edit and cancel toggle, and saving. They also
 * cover a user with no phone, a save that fails after the user has moved to Home, and the two
 * messages SubscriptioActivity shows for status 0 and 1. The page field keeps the activity that
 * open() built, so a test can click other menu items later.
 */
package com.project.prepon.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.project.prepon.MainPage;
import com.project.prepon.R;
import com.project.prepon.StubTest;
import com.project.prepon.SubscriptioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileFragmentTest extends StubTest {

    private MainPage page;

    /**
     * Idling the main looper lets the menu-triggered fragment transaction commit, so main_frame
     * holds the profile fragment when it is read.
     */
    private ProfileFragment open() {
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        shadowOf(page).clickMenuItem(R.id.menu_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return (ProfileFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void profileShowsUserAndSaveUpdatesServer() throws Exception {
        logIn("pro@mail.test");
        stub.user("pro@mail.test").phone = "0300 1234567";
        // countryId carries a city name here, and the loc view is expected to show it as it is.
        stub.user("pro@mail.test").countryId = "Lahore";
        stub.user("pro@mail.test").name = "Ali";
        ProfileFragment fragment = open();
        // The profile arrives asynchronously; the contact text appearing marks that the reply has
        // been applied.
        await(() -> fragment.contact.getText().toString().equals("0300 1234567"));
        assertEquals("Lahore", fragment.loc.getText().toString());
        assertEquals("pro@mail.test", fragment.email.getText().toString());

        // edit_btn swaps the read-only profile for the edit form, and the form is expected to
        // start filled with the current name.
        fragment.getView().findViewById(R.id.edit_btn).performClick();
        assertEquals(View.VISIBLE, fragment.editProfile.getVisibility());
        assertEquals("Ali", fragment.editName.getText().toString());
        // Cancel must return to the profile view and hide the form without sending anything.
        fragment.cancelEdit.performClick();
        assertEquals(View.VISIBLE, fragment.profile.getVisibility());
        assertEquals(View.GONE, fragment.editProfile.getVisibility());

        fragment.getView().findViewById(R.id.edit_btn).performClick();
        fragment.editName.setText("Ali Raza");
        fragment.editPhone.setText("0311 7654321");
        // The ampersand tests form encoding: the server splits parameters on '&' before
        // URL-decoding them, so an unescaped value would be cut short and the later checks would
        // fail.
        fragment.editLoc.setText("Karachi & Sindh");
        fragment.saveEdit.performClick();
        // The profile view comes back at once, but the new location shows only after the server
        // replies, hence the await.
        assertEquals(View.VISIBLE, fragment.profile.getVisibility());
        await(() -> fragment.loc.getText().toString().equals("Karachi & Sindh"));
        assertEquals("0311 7654321", fragment.contact.getText().toString());
        // The server-side record must hold the edited name and phone, not just the views.
        assertEquals("Ali Raza", stub.user("pro@mail.test").name);
        assertEquals("0311 7654321", stub.user("pro@mail.test").phone);
    }

    @Test
    public void profileWithoutPhoneStillShowsName() throws Exception {
        // No phone is seeded for this user, and the name is expected to show anyway.
        logIn("nophone@mail.test");
        stub.user("nophone@mail.test").name = "Sara";
        ProfileFragment fragment = open();
        await(() -> fragment.name.getText().toString().equals("Sara"));
    }

    @Test
    public void saveFailingAfterLeavingProfileKeepsUserAtHome() throws Exception {
        // The profile loads first, then the server is stopped, so only the save request meets the
        // dead connection.
        logIn("left@mail.test");
        stub.user("left@mail.test").phone = "0300 1234567";
        stub.user("left@mail.test").countryId = "Lahore";
        stub.user("left@mail.test").name = "Ali";
        ProfileFragment fragment = open();
        await(() -> fragment.contact.getText().toString().equals("0300 1234567"));
        stub.stop();
        fragment.getView().findViewById(R.id.edit_btn).performClick();
        fragment.saveEdit.performClick();
        // Switching to Home before the failed save is reported checks that the late failure does
        // not break or redirect the page.
        shadowOf(page).clickMenuItem(R.id.menu_home);
        page.getSupportFragmentManager().executePendingTransactions();
        // alertDialog being set shows that the failure was handled; the frame must still hold
        // HomeFragment afterwards.
        await(() -> fragment.alertDialog != null);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment);
    }

    @Test
    public void subscriptionShowsFreeThenSubscribed() throws Exception {
        logIn("sub@mail.test");
        Robolectric.buildActivity(SubscriptioActivity.class).setup();
        await(() -> dialogMessage() != null);
        assertEquals("User can take upto 6 test for free. Get premium packages to enjoy all courses.", dialogMessage());
        stub.user("sub@mail.test").status = 1;
        Robolectric.buildActivity(SubscriptioActivity.class).setup();
        await(() -> "You have already Subscribed. Thanks".equals(dialogMessage()));
        // Each of the two SubscriptioActivity launches is expected to post one visit to the
        // server.
        await(() -> stub.user("sub@mail.test").visits.size() == 2);
    }
}
