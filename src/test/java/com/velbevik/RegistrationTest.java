/*
 * Exercises sign-up reached from the Login screen. openFromLogin taps register and builds
 * Registration from the intent that Login started; signUp fills the six fields in FIELDS order and
 * taps sign up. The tests cover a new account that can then sign in, an e-mail the backend already
 * has, and each form error found on the device, after which no signUp request may reach the
 * backend.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.Login;
import com.velbevik.Activity.Registration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTestBase {

    /**
     * Order matters: signUp maps its values onto these ids by position, from first name through
     * confirm password.
     */
    private static final int[] FIELDS = {R.id.first_name, R.id.last_name, R.id.email, R.id.mobile,
            R.id.password, R.id.confirm_password};

    private static Registration openFromLogin() {
        Login login = LoginTest.openLogin();
        login.findViewById(R.id.register).performClick();
        Intent intent = nextStarted(login);
        assertEquals(Registration.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Registration.class, intent).setup().get();
    }

    /** Fills the form in order (fields not given stay empty) and taps sign up. */
    private static void signUp(Registration screen, String... values) {
        // Fields beyond the given values are set to "", so on a reused screen a later call never
        // keeps text from an earlier one; formChecksSendNothing relies on this.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(i < values.length ? values[i] : "");
        }
        screen.findViewById(R.id.signup).performClick();
    }

    @Test
    public void signUpCreatesAnAccountThatSignsIn() {
        Registration screen = openFromLogin();
        signUp(screen, "Ann", "Banda", "ann@mail.example", "0881234567", "pass12", "pass12");
        assertEquals("Registration successful. Please login.", awaitAlert());
        clickAlertOk();
        assertTrue(screen.isFinishing());

        LoginTest.awaitStarted(LoginTest.signInWith("ann@mail.example", "pass12"), Dashboard.class);
        // The backend gives a new user the highest user_id plus one, so "3" means the highest
        // existing id was 2.
        assertEquals("3", LoginTest.memberId());
    }

    @Test
    public void registeredEmailIsRefused() {
        Registration screen = openFromLogin();
        signUp(screen, "Ann", "Banda", "user@mail.example", "0881234567", "pass12", "pass12");
        // The backend refuses an e-mail it already has, comparing without regard to case, and the
        // screen must stay open after OK.
        assertEquals("This email is already registered.", awaitAlert());
        clickAlertOk();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void formChecksSendNothing() {
        Registration screen = openFromLogin();
        // Each call fixes the error that the call before it found and stops at the next one: an
        // empty form, then no e-mail, "ann@mail" without a domain ending, a 9-digit mobile, no
        // confirm password, and a confirm password that differs.
        signUp(screen);
        assertEquals("First name is required.", LoginTest.error(screen, R.id.first_name));
        signUp(screen, "Ann", "Banda");
        assertEquals("Emailid is required.", LoginTest.error(screen, R.id.email));
        signUp(screen, "Ann", "Banda", "ann@mail");
        assertEquals("Emailid should be in correct format.", LoginTest.error(screen, R.id.email));
        signUp(screen, "Ann", "Banda", "ann@mail.example", "088123456");
        assertEquals("Please provide a valid mobile phone number with 10 digits.", LoginTest.error(screen, R.id.mobile));
        signUp(screen, "Ann", "Banda", "ann@mail.example", "0881234567", "pass12");
        assertEquals("Confirm password is required", LoginTest.error(screen, R.id.confirm_password));
        signUp(screen, "Ann", "Banda", "ann@mail.example", "0881234567", "pass12", "pass13");
        assertEquals("Password and confirm password should be same.", LoginTest.error(screen, R.id.confirm_password));
        // Checked after settle, so a request sent late would still be caught.
        settle();
        assertTrue(sent("signUp").isEmpty());
    }
}
