// Stand-in for the Facebook SDK's AccessToken. Here a token holds the signed-in user's profile
// as a JSONObject; the current token is set on login and cleared (null) on logout.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile != null ? profile : new JSONObject();
    }

    JSONObject getProfile() {
        return profile;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
