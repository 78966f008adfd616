// Stand-in for Google sign-in. Here the sign-in screen is reached by an intent with action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN"; its activity result carries the account as
// extras "email", "given_name", "family_name", "id" (no data means the user cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    // The client that asked for the last sign-in screen; it receives the signed-in account.
    private GoogleApiClient pendingClient;

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        pendingClient = client;
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("email")) {
            return new GoogleSignInResult("SIGN_IN_CANCELLED", null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra("email"),
                data.getStringExtra("given_name"),
                data.getStringExtra("family_name"),
                data.getStringExtra("id"));
        if (pendingClient != null) {
            pendingClient.setSignedInAccount(account);
            pendingClient = null;
        }
        return new GoogleSignInResult("SUCCESS", account);
    }

    public void signOut(GoogleApiClient client) {
        if (client != null) {
            client.setSignedInAccount(null);
        }
    }
}
