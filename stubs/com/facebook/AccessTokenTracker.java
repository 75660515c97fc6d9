// Stand-in for the Facebook sign-in SDK's token tracker: told whenever
// AccessToken.setCurrentAccessToken changes the token, from construction until stopTracking.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> LIVE = new CopyOnWriteArrayList<>();

    protected AccessTokenTracker() {
        LIVE.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken);

    public void stopTracking() {
        LIVE.remove(this);
    }

    static void notifyChanged(AccessToken oldToken, AccessToken newToken) {
        for (AccessTokenTracker tracker : LIVE) {
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}
