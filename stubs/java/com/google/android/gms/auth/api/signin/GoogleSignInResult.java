// Stand-in for Google sign-in's result. Here it holds the signed-in account (null on failure)
// and a short status text ("SUCCESS" or "SIGN_IN_CANCELLED").
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final String status;
    private final GoogleSignInAccount account;

    GoogleSignInResult(String status, GoogleSignInAccount account) {
        this.status = status;
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public String getStatus() {
        return status;
    }
}
