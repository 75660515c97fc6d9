// Stand-in for the Facebook sign-in SDK's login button: a plain "Login" button whose click
// reports to the LoginManager that the sign-in service is not available; it signs nobody in.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Login");
        setOnClickListener(v -> LoginManager.getInstance().reportError(
                new FacebookException("The sign-in service is not available here")));
    }

    /** Nobody is signed in, so the permissions asked for are not kept. */
    public void setPermissions(String... permissions) {
    }
}
