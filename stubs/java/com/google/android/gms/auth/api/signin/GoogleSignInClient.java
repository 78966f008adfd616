// Stand-in for Google sign-in's client. The app only declares a field of this type.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {
}
