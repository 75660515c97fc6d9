// Stand-in for a Google Analytics tracker: each hit is written to the log at debug level and sent
// nowhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "hit for " + trackingId + " on screen " + screenName + ": " + hit);
    }
}
