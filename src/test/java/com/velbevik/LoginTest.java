/*
 * Exercises sign-in and password reset on Login. signInWith builds a fresh Login, fills both
 * fields and clicks login. memberId and userCode read back what a successful sign-in stores. error
 * reads a field's error from either an Activity or a Dialog. The reset tests walk through the
 * forgot-password dialog, the server's alert and the OTP dialog that sends changePassword. Finally
 * they sign in by phone number with the new password.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.Login;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    static Login openLogin() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    static Login signInWith(String user, String password) {
        Login login = openLogin();
        ((EditText) login.findViewById(R.id.phoneoreedt)).setText(user);
        ((EditText) login.findViewById(R.id.passedt)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * Polls until some activity has been started, because sign-in answers asynchronously, and only
     * then checks its class.
     */
    static void awaitStarted(Activity activity, Class<?> cls) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertStarted(activity, cls);
    }

    static String memberId() {
        return new GeneralFunctions(RuntimeEnvironment.getApplication()).getMemberId();
    }

    static String userCode() {
        return SharedPref.ReadSharePrefrence(RuntimeEnvironment.getApplication(), "userCode");
    }

    static String error(Object screen, int id) {
        EditText field = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        // String.valueOf turns a missing error into "null", so an absent error fails the equality
        // check with a readable value.
        return String.valueOf(field.getError());
    }

    private static Dialog openForgotPassword(Login login, String email) {
        login.findViewById(R.id.forgotpassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_edt)).setText(email);
        dialog.findViewById(R.id.change).performClick();
        return dialog;
    }

    @Test
    public void signInStoresUserAndLanguage() {
        awaitStarted(signInWith("user@mail.example", "secret1"), Dashboard.class);
        assertEquals("1", memberId());
        assertEquals("english", userCode());
    }

    @Test
    public void signInErrors() {
        assertEquals("Emailid or Phone is required.", error(signInWith("", "secret1"), R.id.phoneoreedt));
        assertEquals("Password is required", error(signInWith("user@mail.example", ""), R.id.passedt));
        settle();
        // Both empty-field cases are caught on the screen before any signIn request is made.
        assertTrue(sent("signIn").isEmpty());

        Login login = signInWith("user@mail.example", "wrong");
        assertEquals("Invalid email/phone or password.", awaitAlert());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed sign-in stores no member id, leaving it empty.
        assertEquals("", memberId());
    }

    @Test
    public void forgotPasswordChecksTheEmail() {
        assertEquals("Emailid should be in correct format.", error(openForgotPassword(openLogin(), "user@mail"), R.id.email_edt));
        settle();
        assertTrue(sent("sendOTP").isEmpty());

        // A mixed-case address with a hyphen and a multi-part domain passes the format check and
        // reaches the server, which reports it as unregistered.
        openForgotPassword(openLogin(), "No.Body@Mail-2.example.co.uk");
        assertEquals("This email is not registered.", awaitAlert());
    }

    @Test
    public void forgotPasswordChangesIt() {
        Login login = openLogin();
        openForgotPassword(login, "user@mail.example");
        assertEquals("Verification email has been sent to your registered emailid.", awaitAlert());
        clickAlertOk();
        // After OK on the alert, the OTP dialog is the latest dialog shown.
        Dialog otp = ShadowDialog.getLatestDialog();
        EditText code = otp.findViewById(R.id.mobile_et);
        ((EditText) otp.findViewById(R.id.npass)).setText("newpass1");
        EditText confirm = otp.findViewById(R.id.cnpass);
        confirm.setText("newpass1");
        code.setText("x");
        otp.findViewById(R.id.change).performClick();
        // The code is checked by the server, which never sent it to the app.
        assertEquals("OTP does not match.", awaitAlert());
        // The code is sent exactly as typed, "x", in the first changePassword form.
        assertEquals("x", sent("changePassword").get(0).get("code"));
        clickAlertOk();

        // backend.sentOtp returns the code the server generated for this address.
        code.setText(backend.sentOtp("user@mail.example"));
        confirm.setText("other");
        otp.findViewById(R.id.change).performClick();
        // The mismatch is caught before sending, which is why the successful request below is the
        // second changePassword, at index 1.
        assertEquals("Password and confirm password should be same.", error(otp, R.id.cnpass));

        confirm.setText("newpass1");
        otp.findViewById(R.id.change).performClick();
        assertEquals("Password is updated sucessfully.", awaitAlert());
        assertEquals("1", sent("changePassword").get(1).get("user_id"));
        clickAlertOk();
        // A successful change starts Login again.
        assertStarted(login, Login.class);

        // Signing in by phone number with the new password gives the same member id "1".
        awaitStarted(signInWith("0991234567", "newpass1"), Dashboard.class);
        assertEquals("1", memberId());
    }
}
