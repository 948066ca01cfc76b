// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account, with its email and id token when the
// sign-in asked for them (null otherwise).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", email=" + email + ", idToken=" + idToken + "}";
    }
}
