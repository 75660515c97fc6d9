// Stand-in for the Facebook sign-in SDK's profile picture: no picture is fetched; a set id shows
// a plain grey square, no id shows nothing.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {
    private String profileId;

    public ProfilePictureView(Context context) {
        this(context, null);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
        setBackgroundColor(TextUtils.isEmpty(profileId) ? Color.TRANSPARENT : Color.LTGRAY);
    }

    public String getProfileId() {
        return profileId;
    }

    /** The placeholder is the same plain square whether cropped or not. */
    public void setCropped(boolean cropped) {
    }
}
