/*
 * Checks how MainActivity routes on launch. With no stored userCode it starts SelectLanguage and
 * finishes itself. With "english" stored it starts Dashboard, so the preference is written before
 * the activity is built.
 */
package com.velbevik;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.SelectLanguage;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void withoutLanguageOpensSelectLanguage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarted(activity, SelectLanguage.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withStoredLanguageOpensDashboard() {
        SharedPref.WriteSharePrefrence(RuntimeEnvironment.getApplication(), "userCode", "english");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarted(activity, Dashboard.class);
    }
}
