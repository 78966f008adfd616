/*
 * Collects helpers around the server's JSON text answers, dialogs, stored preferences and screen
 * starts, all bound to the context given at construction. The string-taking JSON helpers parse the
 * text afresh on each call and turn a parse failure into "", false or null instead of an
 * exception, so callers test for those values.
 */
package com.velbevik.generalfiles;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.velbevik.utils.SharedPref;
import com.velbevik.view.GenerateAlertBox;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralFunctions {

    /**
     * The signed-in user's object from the server. "userdata" holds other shapes, so it has a key
     * of its own.
     */
    static final String USER_PROFILE_KEY = "user_profile_json";

    Context mContext;

    public GeneralFunctions(Context mContext) {
        this.mContext = mContext;
    }

    public static boolean checkDataAvail(String key, String response) {
        try {
            // True only when the key's value reads as "1". A missing key gives "" and so false,
            // and {"Action":"0"} is false too.
            return new JSONObject(response).optString(key).equals("1");
        } catch (Exception e) {
            return false;
        }
    }

    public String getJsonValue(String key, String response) {
        try {
            return getJsonValue(key, new JSONObject(response));
        } catch (Exception e) {
            return "";
        }
    }

    public String getJsonValue(String key, JSONObject obj) {
        // isNull is also true for an absent key, so both a missing key and a JSON null give ""
        // rather than the text "null".
        if (obj == null || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }

    public JSONArray getJsonArray(String key, String response) {
        try {
            return new JSONObject(response).optJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject getJsonObject(JSONArray arr, int position) {
        // arr must not be null; a position out of range or a non-object element gives null.
        return arr.optJSONObject(position);
    }

    public JSONObject getJsonObject(String key, String response) {
        try {
            return new JSONObject(response).optJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    public GenerateAlertBox showGeneralMessage(String title, String message) {
        GenerateAlertBox alertBox = new GenerateAlertBox(mContext, title, message);
        alertBox.showAlertBox();
        return alertBox;
    }

    public void showError() {
        showGeneralMessage("", "Please try again later.");
    }

    public void storedata(String key, String value) {
        SharedPref.WriteSharePrefrence(mContext, key, value);
    }

    public void storeUserData(String userJson) {
        storedata(USER_PROFILE_KEY, userJson);
    }

    public String getMemberId() {
        // When no profile is stored, or the stored text lacks user_id or is not JSON, this returns
        // "".
        return getJsonValue("user_id", SharedPref.ReadSharePrefrence(mContext, USER_PROFILE_KEY));
    }

    public void logOUTFrmFB() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void startActivity(Class<?> cls) {
        mContext.startActivity(new Intent(mContext, cls));
    }

    public String getStringFromDate(Calendar calendar) {
        // Locale.US keeps the digits ASCII whatever the device language, and HH is a 24-hour
        // clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    public void addMessageToDB(String title, String message) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "saveMessage");
        parameters.put("title", title);
        parameters.put("message", message);
        parameters.put("date", getStringFromDate(Calendar.getInstance()));
        // Sent without loader or listener, so the answer and any failure are ignored.
        new ExecuteWebServerUrl(parameters).execute();
    }
}
