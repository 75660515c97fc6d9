// Stand-in for the Facebook sign-in SDK's login manager. It signs nobody in: the stand-in
// LoginButton only reports, through reportError, that the service is not available.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    // As with a real sign-in, whose result reaches only the screen that asked, the latest
    // registration (the screen now showing) is the one told.
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void reportError(FacebookException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
