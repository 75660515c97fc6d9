// Stand-in for the Facebook sign-in SDK's error for a refused or failed authorization.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
