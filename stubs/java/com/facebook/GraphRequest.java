// Stand-in for the Facebook SDK's Graph API request. Here the "me" request is answered from the
// access token's profile, limited to the comma-separated "fields" parameter, and delivered to
// the callback on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Answers "me" from the token's stored profile without any network call, unlike the Facebook SDK,
 * which queries the Graph API; the callback runs on the main looper.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        final String fields = parameters.getString("fields");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null) {
                    callback.onCompleted(null, new GraphResponse("An access token is required"));
                    return;
                }
                JSONObject result;
                try {
                    result = select(accessToken.getProfile(), fields);
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(e.getMessage()));
                    return;
                }
                callback.onCompleted(result, new GraphResponse(null));
            }
        });
    }

    private static JSONObject select(JSONObject profile, String fields) throws JSONException {
        JSONObject result = new JSONObject();
        if (fields == null) {
            Iterator<String> keys = profile.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, profile.get(key));
            }
            return result;
        }
        for (String field : fields.split(",")) {
            String name = field.trim();
            // Unknown names are skipped here; the Graph API answers them with an error.
            if (!name.isEmpty() && profile.has(name)) {
                result.put(name, profile.get(name));
            }
        }
        return result;
    }
}
