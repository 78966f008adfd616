/*
 * Opens Dashboard three times, each with a category name and pos, and checks that each time the
 * expected fragment sits in the container with its view attached.
 */
package com.velbevik;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Fragment.AboutUs;
import com.velbevik.Fragment.SaftyTips;
import com.velbevik.Fragment.WhatisCorona;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StaticScreensTest extends AppTestBase {

    @Test
    public void dashboardOpensAboutCoronaAndSafetyScreens() {
        String[][] cases = {{"About us", "8"}, {"What is Coronavirus?", "3"}, {"Safety Tips", "4"}};
        Class<?>[] screens = {AboutUs.class, WhatisCorona.class, SaftyTips.class};
        for (int i = 0; i < cases.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class)
                    .putExtra("category_name", cases[i][0]).putExtra("pos", cases[i][1]);
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
            // Copied to a local because the lambda below can capture only effectively final
            // variables, and the loop's i is not one.
            Class<?> screen = screens[i];
            await(() -> screen.isInstance(dashboard.getSupportFragmentManager().findFragmentById(R.id.container)));
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
            // A non-null parent means the fragment's view was actually added to the layout, not
            // just created.
            assertNotNull(shown.getView().getParent());
        }
    }
}
