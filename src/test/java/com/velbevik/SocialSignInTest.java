/*
 * Drives Google and Facebook sign-in from the Login screen. A card tap starts the provider's
 * screen for a result, the test answers it with an account in the intent's extras, and the app
 * sends LoginWithSocialAcc with the account's e-mail. The password field in the backend's answer
 * picks the path: "1" goes straight to Dashboard, while "" first asks for a mobile number and
 * password in a dialog and sends changePassword. A cancel, a missing e-mail, or a result that
 * reaches a recreated Login must send nothing.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SocialSignInTest extends AppTestBase {

    /**
     * The request codes that Login must use when starting each provider; signInWith checks the one
     * in play.
     */
    private static final int GOOGLE = 786;
    private static final int FACEBOOK = 64206;

    /** Taps the card on Login, then the provider's screen answers with the given result. */
    private static Login signInWith(int card, int requestCode, int resultCode, Intent answer) {
        Login login = LoginTest.openLogin();
        login.findViewById(card).performClick();
        Intent started = nextStarted(login);
        assertEquals(requestCode, shadowOf(login).getNextStartedActivityForResult().requestCode);
        shadowOf(login).receiveResult(started, resultCode, answer);
        return login;
    }

    private static Intent account(String... extras) {
        Intent intent = new Intent();
        // Extras come as key, value pairs; an odd count makes extras[i + 1] run past the end and
        // throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static String sentEmail() {
        return sent("LoginWithSocialAcc").get(0).get("u_email");
    }

    @Test
    public void googleAccountWithoutPasswordSetsMobileAndPassword() {
        Login login = signInWith(R.id.loginwithgoogle, GOOGLE, Activity.RESULT_OK,
                account("email", "social@mail.example", "given_name", "Social", "family_name", "Account"));
        // Waits for a dialog that is showing and has the npass field, not just for any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.npass) != null);
        assertEquals("social@mail.example", sentEmail());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mobile_et)).setText("0997654321");
        ((EditText) dialog.findViewById(R.id.npass)).setText("pass22");
        ((EditText) dialog.findViewById(R.id.cnpass)).setText("pass22");
        // This account has no password, so the backend sets one without asking for a code and
        // stores the new mobile.
        dialog.findViewById(R.id.change).performClick();

        assertEquals("Password is updated sucessfully.", awaitAlert());
        Map<String, String> change = sent("changePassword").get(0);
        // user_id "2" shows that the e-mail matched an existing account; loginWithSocialAcc
        // creates a user only for an unknown e-mail, and that user would get the next free id.
        assertEquals("2", change.get("user_id"));
        assertEquals("0997654321", change.get("u_mobile"));
        clickAlertOk();
        assertStarted(login, Dashboard.class);
        assertEquals("2", LoginTest.memberId());
        // The answer's language is the account's own or, when that is empty, the one the form
        // sent, and it is expected back as userCode.
        assertEquals("chichewa", LoginTest.userCode());
    }

    @Test
    public void googleAccountWithPasswordOpensDashboard() {
        Login login = signInWith(R.id.loginwithgoogle, GOOGLE, Activity.RESULT_OK,
                account("email", "user@mail.example", "given_name", "Test", "family_name", "User"));
        // This account already has a password, so the answer carries password "1" and the user
        // data, and no dialog is needed.
        LoginTest.awaitStarted(login, Dashboard.class);
        assertEquals("user@mail.example", sentEmail());
        assertEquals("1", LoginTest.memberId());
    }

    @Test
    public void googleCancelledSendsNothing() {
        signInWith(R.id.loginwithgoogle, GOOGLE, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(sent("LoginWithSocialAcc").isEmpty());
    }

    @Test
    public void googleResultAfterRecreationLeavesLoginOpen() {
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        controller.get().findViewById(R.id.loginwithgoogle).performClick();
        // The click starts Google sign-in, then the activity is recreated before the result comes;
        // the new instance receives the result directly and must ignore it.
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(GOOGLE, Activity.RESULT_OK, account("email", "user@mail.example"));
        settle();
        assertTrue(sent("LoginWithSocialAcc").isEmpty());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void facebookAccountOpensDashboard() {
        Login login = signInWith(R.id.loginwithfb, FACEBOOK, Activity.RESULT_OK,
                account("id", "f1", "name", "Test User", "first_name", "Test", "last_name", "User", "email", "user@mail.example"));
        LoginTest.awaitStarted(login, Dashboard.class);
        assertEquals("user@mail.example", sentEmail());
        assertEquals("1", LoginTest.memberId());
    }

    @Test
    public void facebookAccountWithoutEmailSendsNothing() {
        String text = "Please add your emailid in facebook account to access the app through the facebook";
        signInWith(R.id.loginwithfb, FACEBOOK, Activity.RESULT_OK, account("id", "f2", "first_name", "No", "last_name", "Mail"));
        // The toast is awaited first and then settle runs, so a late request would still be
        // recorded before the check.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertTrue(sent("LoginWithSocialAcc").isEmpty());
    }
}
