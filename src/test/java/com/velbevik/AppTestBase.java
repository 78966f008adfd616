/*
 * Shared setup for Robolectric tests against a local BackendServer. A static server is started by
 * the first test and reused. Before each test its address goes into the velbevik.api.url system
 * property and its state is reset. Because answers are posted to the main looper, await and settle
 * drive that looper while waiting, and the other helpers read recorded requests, dialogs, started
 * intents and list rows.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.generalfiles.GeneralFunctions;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in once, points the app at it and gives each test a fresh state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        // Set before each test, ahead of any activity being built.
        System.setProperty("velbevik.api.url", backend.url());
        // reset clears what earlier tests left while the same server keeps running; sent reads its
        // recorded requests.
        backend.reset();
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    protected static void await(BooleanSupplier condition) {
        // Fails after 15 seconds. Each pass idles the main looper so posted answers run, then
        // sleeps 5 ms to give network threads time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets calls already started reach the server and their answers run. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        // The condition depends on the clock alone, so this always waits about 400 ms while still
        // running main-looper work.
        await(() -> System.currentTimeMillis() > end);
    }

    protected static List<Map<String, String>> sent(String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> request : backend.requests()) {
            // type.equals is used because a request without a type gives null here. Matches keep
            // the order that backend.requests returns.
            if (type.equals(request.get("type"))) {
                list.add(request);
            }
        }
        return list;
    }

    /** Waits for the newest alert dialog showing and returns its message. */
    protected static String awaitAlert() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static void clickAlertOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the click so work the OK handler posts to the main looper has run before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static void assertStarted(Activity activity, Class<?> cls) {
        assertEquals(cls.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** The preview image address in the link that a share chooser carries. */
    protected static String sharedImage(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // EXTRA_TEXT must parse as a URI; getQueryParameter gives null when it has no si
        // parameter.
        return Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("si");
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A fixed 1080 by 4000 pixel measure and layout makes the RecyclerView bind rows. Without
        // it no holder exists and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    protected static void signIn(String userId) {
        // Stores the profile that getMemberId reads, so requests then carry this user_id; e.g.
        // signIn("7") makes getMemberId return "7".
        new GeneralFunctions(RuntimeEnvironment.getApplication()).storeUserData("{\"user_id\":\"" + userId + "\"}");
    }
}
