// Stand-in for the Facebook SDK's callback manager. Here it handles the login request code
// 64206: RESULT_OK with data makes an AccessToken from the extras "id", "name", "first_name",
// "last_name", "email" (any may be missing), sets it as current and reports success;
// RESULT_CANCELED or no data reports a cancel; any other result reports an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManagerImpl implements CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final String[] PROFILE_EXTRAS = {"id", "name", "first_name", "last_name", "email"};

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        this.loginCallback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            loginCallback.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            AccessToken token = new AccessToken(profileFrom(data));
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        } else {
            loginCallback.onError(new FacebookException("Login failed with result code " + resultCode));
        }
        return true;
    }

    private static JSONObject profileFrom(Intent data) {
        JSONObject profile = new JSONObject();
        for (String key : PROFILE_EXTRAS) {
            String value = data.getStringExtra(key);
            if (value != null) {
                try {
                    profile.put(key, value);
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
        }
        return profile;
    }
}
