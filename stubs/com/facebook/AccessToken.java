// Stand-in for the Facebook sign-in SDK's access token: a token string, its user and its expiry.
// Nobody signs in through the stand-in; tests may set a token with setCurrentAccessToken.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    /** The application id is not kept: nothing in the stand-in uses it. */
    public AccessToken(String token, String applicationId, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        AccessTokenTracker.notifyChanged(old, token);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** A token with no expiry date never expires. */
    public boolean isExpired() {
        return expires != null && !expires.after(new Date());
    }
}
