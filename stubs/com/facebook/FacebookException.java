// Stand-in for the Facebook SDK's FacebookException: a Facebook Login that went wrong.
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
