/*
 * Shared base for the app's screens. onCreate builds the session, database handler, Tamil font,
 * utility instance and analytics handle, which subclasses read through protected fields, so a
 * subclass must call super.onCreate before touching them. Session flags decide ad-free and
 * timer-free status, and the premium flag counts for both. The grid helpers mark cells by swapping
 * their background drawables, and the hit-test helpers check touches against a box or the circle
 * inside it.
 */
package com.meldafen.tamizhini.andver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

/**
 * Base of every screen: the session, the database, the Tamil font, ads, cell helpers and the
 * options menu.
 */
public class MyBaseActivity extends AppCompatActivity implements IMyGameConsts {
    /**
     * Intent extra keys shared by the screens that pass a board along; sender and receiver must
     * use the same constant for the value to arrive.
     */
    public static final String ARG_BOARD_ID = "board_id";
    public static final String ARG_BOARD_PK = "board_pk";
    public static final String ARG_BOARD_CODE = "board_code";
    public static final String ARG_BOARD_TITLE = "board_title";
    public static final String ARG_BOARD_LVL_ID = "board_level_id";
    public static final String ARG_BOARD_WORDCOUNT = "board_word_count";
    public static final String ARG_MAX_SCORE = "max_score";
    public static final String ARG_PASS_SCORE = "pass_score";
    public static final String ARG_STAR2_SCORE = "star2_score";
    public static final String ARG_ATTEMPT_DATE = "attempt_date";

    protected Context mContext;
    protected SessionManager mSession;
    protected DatabaseHandler tdb;
    protected Typeface mCustomFont;
    protected TamilGameUtil myUtils;
    protected FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSession = new SessionManager(this);
        tdb = new DatabaseHandler(this);
        mCustomFont = Typeface.createFromAsset(getAssets(), "fonts/NotoSansTamil-Regular.ttf");
        myUtils = new TamilGameUtil();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public SessionManager getCurSession() {
        return mSession;
    }

    public boolean IsDeveloper() {
        return IS_DEV;
    }

    /**
     * Either flag being true is enough, so a premium user is also treated as ad-free; false is
     * passed as the fallback for both lookups.
     */
    public boolean isAdFreeUser() {
        return mSession.getBoolean(SessionManager.IS_ADFREE, false)
                || mSession.getBoolean(SessionManager.IS_PREMIUM, false);
    }

    public boolean isTimerFreeUser() {
        return mSession.getBoolean(SessionManager.IS_TIMERFREE, false)
                || mSession.getBoolean(SessionManager.IS_PREMIUM, false);
    }

    public void alert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton("OK", null).show();
    }

    /**
     * Loads an ad into the AdView with this id, or hides it for an ad-free user.
     */
    public void showAd(int adViewId) {
        // The current layout must hold an AdView under adViewId. For an ad-free user it is set to
        // GONE, so it takes no space and no ad request is made.
        AdView adView = (AdView) findViewById(adViewId);
        if (isAdFreeUser()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(TamilGameUtil.getAdRequest());
        }
    }

    public void showNativeExpressAd(int adViewId) {
        showAd(adViewId);
    }

    /**
     * Resets each cell view the grid currently holds to the beige background; a GridView keeps
     * views only for cells on screen, so cells scrolled out of view are not touched.
     */
    public void deSelectAllCells(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setBackgroundResource(R.drawable.custom_btn_beige);
        }
    }

    /**
     * Marks the selected cells with the result: 1 for a board word, anything else clears them.
     */
    public void setCellsForRes(GridView grid, int res) {
        // Selected cells are recognised by comparing each background's ConstantState with that of
        // the orange drawable, because the views keep no separate selection flag. A cell whose
        // background is null or any other drawable is left as it is.
        Drawable.ConstantState selected = ContextCompat.getDrawable(this, R.drawable.custom_btn_orange).getConstantState();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.getBackground() != null && selected.equals(cell.getBackground().getConstantState())) {
                cell.setBackgroundResource(res == 1 ? R.drawable.custom_btn_green : R.drawable.custom_btn_beige);
            }
        }
    }

    /**
     * Compares squared distances to avoid a square root. With centre (50, 50) and radius 20, a
     * touch at (62, 66) counts as inside, since 144 + 256 = 400 is not above 400.
     */
    public boolean inCircle(MotionEvent event, int radius, int centreX, int centreY) {
        float dx = event.getX() - centreX;
        float dy = event.getY() - centreY;
        return dx * dx + dy * dy <= radius * radius;
    }

    /**
     * True when (x, y) lies in the box; with inCircle it must also lie in the circle inside it.
     */
    public static boolean isPointWithin(int x, int y, int left, int right, int top, int bottom,
                                        boolean inCircle, int width, int height) {
        if (x < left || x > right || y < top || y > bottom) {
            return false;
        }
        // The centre comes from left and top plus half of width and height, and the radius is half
        // the smaller side. For example, left 0, top 0, width 100 and height 60 give centre (50,
        // 30) and radius 30, so (90, 30) passes the box test but fails the circle test with 1600 >
        // 900.
        int dx = x - (left + width / 2);
        int dy = y - (top + height / 2);
        int radius = Math.min(width, height) / 2;
        return !inCircle || dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_comment) {
            startActivity(new Intent(this, ShareCommentActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
