// Stand-in for Google sign-in options. Here it only records whether the email was requested.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only the email flag; the real class also holds scopes, ID-token and profile options.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public static class Builder {
        private boolean emailRequested;

        public Builder(GoogleSignInOptions base) {
            this.emailRequested = base != null && base.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
