// Stand-in for Google Play services' GoogleApiClient. Here it records the APIs and options added
// to it, reports a failed connect() to its listener, and holds the Google account signed in
// through it (set by GoogleSignInApi, cleared by signOut).
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private final Map<Api<?>, Object> apis;
    private final OnConnectionFailedListener failedListener;
    private GoogleSignInAccount signedInAccount;

    private GoogleApiClient(Builder builder) {
        this.apis = new LinkedHashMap<>(builder.apis);
        this.failedListener = builder.failedListener;
    }

    public void connect() {
        if (apis.isEmpty() && failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult("No API was added to the client"));
        }
    }

    /** Called by the sign-in API when the provider returns an account for this client. */
    public void setSignedInAccount(GoogleSignInAccount account) {
        this.signedInAccount = account;
    }

    public GoogleSignInAccount getSignedInAccount() {
        return signedInAccount;
    }

    public static class Builder {
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (failedListener != null) {
                // An auto-managed client connects by itself.
                client.connect();
            }
            return client;
        }
    }
}
