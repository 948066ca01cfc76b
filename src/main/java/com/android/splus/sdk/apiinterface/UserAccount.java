package com.android.splus.sdk.apiinterface;

/**
 * The account a payment result belongs to.
 */
public class UserAccount {
    private String oauth_code;

    public UserAccount(String oauth_code) {
        this.oauth_code = oauth_code;
    }

    public String getOauth_code() {
        return oauth_code;
    }
}
