// Stand-in for the Facebook SDK's AccessToken: the token the stand-in's Facebook Login screen issued, for which
// user and app, and until when it holds. The current token is kept for the process until logOut.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final String applicationId;
    private final long expiresAt;

    public AccessToken(String token, String applicationId, String userId, long expiresAt) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Set by the stand-in's LoginManager on a login, cleared (null) on logOut. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    @Override
    public String toString() {
        return "AccessToken{token=" + token + ", userId=" + userId + ", applicationId=" + applicationId
                + ", expiresAt=" + expiresAt + "}";
    }
}
