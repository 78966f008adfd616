/*
 * Routes from launch and removes itself, having no layout of its own.
 */
package com.velbevik;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.SelectLanguage;
import com.velbevik.utils.SharedPref;

/**
 * Launcher: the language choice until one is stored under "userCode", then Dashboard.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.ReadSharePrefrence(this, "userCode").isEmpty()) {
            startActivity(new Intent(this, SelectLanguage.class));
        } else {
            startActivity(new Intent(this, Dashboard.class));
        }
        // finish keeps this empty launcher out of the back stack, so going back from the chosen
        // screen does not return to it.
        finish();
    }
}
