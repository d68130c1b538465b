package com.project.prepon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in, points the app's hosts at it, and pumps the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
    protected BackendStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new BackendStub(0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Pumps the main looper until the condition holds, at most about five seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lifts a finger off an answer option, as the option views' touch listeners expect. */
    protected static void tap(View option) {
        option.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Text of the message of the latest dialog, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Registers and logs in through the stand-in's API, and keeps the session as LoginActivity does. */
    protected String logIn(String email) throws Exception {
        post("register", email);
        String token = JsonParser.parseString(post("login", email)).getAsJsonObject()
                .getAsJsonObject("data").get("api_token").getAsString();
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setToken(token);
        prefManager.setEmail(email);
        prefManager.setCourseId(stub.user(email).courseId);
        return token;
    }

    private String post(String path, String email) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + stub.port() + "/api/v1/user/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("email=" + email + "&password=secret").getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
