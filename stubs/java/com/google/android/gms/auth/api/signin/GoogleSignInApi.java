// Stand-in for Google sign-in. Here the sign-in screen is reached by an intent with action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN"; its activity result carries the account as
// extras "email", "given_name", "family_name" (no data means the user cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("email")) {
            return new GoogleSignInResult("SIGN_IN_CANCELLED", null);
        }
        return new GoogleSignInResult("SUCCESS", new GoogleSignInAccount(
                data.getStringExtra("email"),
                data.getStringExtra("given_name"),
                data.getStringExtra("family_name")));
    }

    public void signOut(GoogleApiClient client) {
    }
}
