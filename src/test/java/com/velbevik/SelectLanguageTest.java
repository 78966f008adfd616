/*
 * Checks the language screen. With the phone-state permission granted and a device id set,
 * choosing a card and tapping select sends addUserDeviceToken with the device id, Firebase token
 * and language, stores the language under userCode, and opens Dashboard. With no card chosen, or
 * with no permission, nothing is sent or stored.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.SelectLanguage;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SelectLanguageTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private SelectLanguage start() {
        return Robolectric.buildActivity(SelectLanguage.class).setup().get();
    }

    @Test
    public void chosenLanguageRegistersDeviceAndOpensDashboard() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device id is a fixed value that the test expects back as device_id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        SelectLanguage activity = start();
        activity.findViewById(R.id.english_card).performClick();
        // Two cards are tapped, and only the last one, Chichewa, is sent and stored.
        activity.findViewById(R.id.chichewa_card).performClick();
        activity.findViewById(R.id.selectLanguage).performClick();
        // Waiting for the screen to finish lets the request go out before the form is read.
        await(activity::isFinishing);
        Map<String, String> form = sent("addUserDeviceToken").get(0);
        assertEquals("356938035643809", form.get("device_id"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), form.get("device_token"));
        assertEquals("chichewa", form.get("language"));
        assertEquals("chichewa", SharedPref.ReadSharePrefrence(app, "userCode"));
        assertStarted(activity, Dashboard.class);
    }

    @Test
    public void sendsNothingWithoutLanguageOrPermission() {
        SelectLanguage activity = start();
        activity.findViewById(R.id.selectLanguage).performClick();
        assertEquals("Please Choose Any One Language", ShadowToast.getTextOfLatestToast());
        // A card tapped but the phone permission not granted: the permission is asked for.
        activity.findViewById(R.id.english_card).performClick();
        activity.findViewById(R.id.selectLanguage).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        settle();
        assertTrue(sent("addUserDeviceToken").isEmpty());
        // An unset preference reads back as "" here, so this checks that userCode was never
        // written.
        assertEquals("", SharedPref.ReadSharePrefrence(app, "userCode"));
    }
}
