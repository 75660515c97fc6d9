// Stand-in for the Facebook sign-in SDK's user profile: id and name of the signed-in user.
// Nobody signs in through the stand-in; tests may set one with setCurrentProfile.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    /** Only the id and the full name are kept: nothing in the stand-in uses the rest. */
    public Profile(String id, String firstName, String middleName, String lastName, String name,
            Uri linkUri) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
