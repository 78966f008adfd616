/*
 * Static helpers shared across screens: the keys of the server's answer format, debug logging, one
 * app-wide loading dialog, keyboard hiding and HTML-to-text conversion.
 */
package com.velbevik.generalfiles;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velbevik.view.MyProgressDialog;

public class Utils {

    /**
     * Key of the success flag in every server answer: "1" on success, "0" on failure.
     */
    public static final String action_str = "Action";
    /**
     * Key of the data or the error text in every server answer.
     */
    public static final String message_str = "message";

    /**
     * Only one loader is tracked. showLoader closes the previous one first, so a second call never
     * leaves an earlier dialog open without a reference.
     */
    static MyProgressDialog loader;

    public static void printLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showLoader(Context context) {
        closeLoader();
        loader = new MyProgressDialog(context, false, "Loading");
        loader.setMessage("Loading");
        loader.show();
    }

    public static void closeLoader() {
        if (loader != null) {
            loader.close();
            loader = null;
        }
    }

    public static void hideKeyboard(Activity act) {
        View view = act.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new unattached View is used so getWindowToken can still be
            // called.
            view = new View(act);
        }
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String html2text(String html) {
        // Tags are dropped and entities decoded, then outer whitespace is trimmed.
        return Html.fromHtml(html).toString().trim();
    }
}
