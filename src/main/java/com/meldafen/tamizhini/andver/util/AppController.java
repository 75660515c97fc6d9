/*
 * Application object that gives app-wide access to shared services through the static getInstance.
 * It lazily creates one Volley queue and one analytics tracker, each under the instance lock. It
 * also reads the user progress file for a given email.
 */
package com.meldafen.tamizhini.andver.util;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.UserLevelModel;
import com.meldafen.tamizhini.andver.model.UserProgressModel;

import java.util.List;

/**
 * The application: one Volley queue, the analytics trackers and the progress file of old
 * installs.
 */
public class AppController extends Application implements IMyGameConsts {
    static final String TAG = "AppController";
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, so static helpers such as
        // TamilGameUtil.getCurVersion depend on the application having been created.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context so the queue outlives any activity; the method is
            // synchronized so two first callers cannot create two queues.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request carries the same tag, so all of them can be cancelled together through the
        // queue's cancelAll.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public synchronized Tracker getGoogleAnalyticsDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(APP_ANALYTICS_ID);
        }
        return mTracker;
    }

    public FirebaseAnalytics getDefaultTracker() {
        return FirebaseAnalytics.getInstance(this);
    }

    /**
     * The progress an old install kept for this email in USER_PROGRESS_FILE, or an empty
     * progress when the file or the user is not there.
     */
    public UserProgressModel getUserProgress(String email) {
        // readFile returns null when the file is absent or unreadable. In that case the fallback
        // below is returned, built from the email, 0 and an empty level array.
        String text = TamilGameUtil.readFile(this, USER_PROGRESS_FILE);
        if (text != null) {
            List<UserProgressModel> users = new Gson().fromJson(text,
                    new TypeToken<List<UserProgressModel>>() {}.getType());
            for (UserProgressModel user : users) {
                if (user.equals(email)) {
                    return user;
                }
            }
        }
        return new UserProgressModel(email, 0, new UserLevelModel[0]);
    }
}
