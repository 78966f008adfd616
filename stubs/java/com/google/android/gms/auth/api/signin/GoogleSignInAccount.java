// Stand-in for a Google account returned by sign-in. Here it holds the profile fields.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;
    private final String givenName;
    private final String familyName;
    private final String id;

    GoogleSignInAccount(String email, String givenName, String familyName, String id) {
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getId() {
        return id;
    }
}
