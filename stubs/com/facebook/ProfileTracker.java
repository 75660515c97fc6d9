// Stand-in for the Facebook sign-in SDK's profile tracker: told whenever
// Profile.setCurrentProfile changes the profile, from construction until stopTracking.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> LIVE = new CopyOnWriteArrayList<>();

    protected ProfileTracker() {
        LIVE.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        LIVE.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : LIVE) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
