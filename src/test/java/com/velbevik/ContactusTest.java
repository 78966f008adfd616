/*
 * Opens Dashboard with category_name "Contact us" and pos "7" so that it shows the Contactus
 * fragment, and returns that fragment's root view for reading its fields. The signed-in test waits
 * for the profile to prefill name, email and phone, types a message, and checks the sendEmail
 * fields and the Dashboard restart. The signed-out test checks the email and phone validation
 * errors and that sendEmail is never sent.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Fragment.Contactus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class ContactusTest extends AppTestBase {

    /**
     * Kept so tests can inspect the activities started by the same Dashboard that hosts the form.
     */
    private Dashboard dashboard;

    private View open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class)
                .putExtra("category_name", "Contact us").putExtra("pos", "7");
        dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        // The fragment is attached after setup, so the container is polled until it holds a
        // Contactus instance.
        await(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Contactus);
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    @Test
    public void prefilledFormSendsEmailAndOpensDashboard() {
        signIn("1");
        View form = open();
        await(() -> !text(form, R.id.name).isEmpty());
        assertEquals("Test User", text(form, R.id.name));
        assertEquals("user@mail.example", text(form, R.id.email));
        assertEquals("0991234567", text(form, R.id.phone));

        type(form, R.id.msg, "Where can I get tested?");
        form.findViewById(R.id.send).performClick();
        await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Map<String, String> mail = sent("sendEmail").get(0);
        assertEquals("Test User", mail.get("name"));
        assertEquals("user@mail.example", mail.get("u_email"));
        assertEquals("0991234567", mail.get("u_phone"));
        assertEquals("Where can I get tested?", mail.get("u_msg"));
        assertStarted(dashboard, Dashboard.class);
    }

    @Test
    public void badEmailOrNineDigitPhoneShowsErrorAndSendsNothing() {
        View form = open();
        // The profile request is waited for and settled first, so the values typed next are set
        // after that request has finished.
        await(() -> sent("getProfileData").size() == 1);
        settle();
        type(form, R.id.name, "Ann");
        // "ann@mail" has no dot in its domain and is rejected. The phone is a valid ten digits, so
        // the email error is the only one raised.
        type(form, R.id.email, "ann@mail");
        type(form, R.id.phone, "0991234567");
        type(form, R.id.msg, "Hello");
        form.findViewById(R.id.send).performClick();
        assertEquals("Emailid should be in correct format.", ((EditText) form.findViewById(R.id.email)).getError());

        type(form, R.id.email, "Ann@Mail-1.example.org");
        // The mixed-case, hyphenated email is now accepted, which leaves the nine-digit phone as
        // the only fault.
        type(form, R.id.phone, "099123456");
        form.findViewById(R.id.send).performClick();
        assertEquals("Please provide a valid mobile phone number with 10 digits.",
                ((EditText) form.findViewById(R.id.phone)).getError());
        settle();
        assertTrue(sent("sendEmail").isEmpty());
    }
}
