/*
 * Drives the start screen as the splash screen opens it on a fresh install. The swipe helper sends
 * synthetic touch events across the cells of the start grid. Tracing cells 0 to 3 in order opens
 * ViewLevelsActivity, while any other order opens nothing and resets the cells. Other tests check
 * the leader picture, the action bar overflow menu, and that a detached StartFragment ignores
 * later token changes. openFromSplash and swipe are package-visible so that other tests reuse
 * them.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.facebook.AccessToken;
import com.facebook.login.widget.ProfilePictureView;
import com.meldafen.tamizhini.andver.fragments.StartFragment;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {
    /**
     * Set by start() and destroyed after every test, so each test must call start() or close has
     * no controller to destroy.
     */
    private ActivityController<StartScreenActivity> screen;

    @After
    public void close() {
        screen.destroy();
    }

    /** The start screen as SplashActivity opens it on a fresh install. */
    static ActivityController<StartScreenActivity> openFromSplash() {
        // Runs the splash first so the guest row and session exist, then builds the start screen
        // from the very intent the splash queued.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(StartScreenActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    private StartScreenActivity start() {
        screen = openFromSplash();
        return screen.get();
    }

    /** Touches down on the first cell, moves over the others and lets go on the last. */
    static void swipe(GridView grid, int... cells) {
        // All events share one timestamp and go straight to the grid, so no clock has to advance
        // between them.
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < cells.length; k++) {
            View cell = grid.getChildAt(cells[k]);
            // The touch point is the cell's centre in grid coordinates, taken from its layout
            // bounds.
            float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
            // Only the first cell gets ACTION_DOWN, and later cells get ACTION_MOVE. The last cell
            // also gets ACTION_UP at the same point, so cells 0, 1, 2, 3 send DOWN, MOVE, MOVE,
            // MOVE, UP.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void greetsGuestShowsLeaderAndSwipeOpensLevels() {
        // Seeds a best attempt on board 1 whose player id, 4242, the leader picture should show.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).insertOrUpdateBestAttempt(1, "4242", "1500000000000", 3, 900);
        StartScreenActivity activity = start();

        assertEquals(activity.getString(R.string.guest), ((TextView) activity.findViewById(R.id.textUserScreenName)).getText().toString());
        assertEquals("4242", ((ProfilePictureView) activity.findViewById(R.id.profilePictureViewGameLead)).getProfileId());
        swipe((GridView) activity.findViewById(R.id.startPlayGridView), 0, 1, 2, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLevelsActivity.class.getName(), next.getComponent().getClassName());
        // Building the levels screen from this intent checks that it can start with what the swipe
        // put in it.
        Robolectric.buildActivity(ViewLevelsActivity.class, next).setup();
    }

    @Test
    public void swipeInAnotherOrderOpensNothingAndClearsCells() {
        StartScreenActivity activity = start();
        GridView grid = activity.findViewById(R.id.startPlayGridView);

        // Cells 1 then 0 break the order, so nothing starts and every cell must return to the
        // beige background.
        swipe(grid, 1, 0, 2, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (int i = 0; i < 4; i++) {
            assertEquals(R.drawable.custom_btn_beige, shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        // The letters of the failed swipes are gone: the right order now opens the levels.
        swipe(grid, 0, 1, 2, 3);
        assertEquals(ViewLevelsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRemovedStartFragmentNoLongerFollowsTheToken() {
        FragmentManager fragments = start().getSupportFragmentManager();
        StartFragment fragment = new StartFragment();
        // Attaching the fragment to the activity's content view makes it create its view and
        // profile picture.
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow();
        ProfilePictureView picture = fragment.getView().findViewById(R.id.selection_profile_pic);
        // The fragment is removed before the token changes, so the picture must not be updated
        // afterwards.
        fragments.beginTransaction().remove(fragment).commitNow();

        AccessToken.setCurrentAccessToken(new AccessToken("tok", "app", "77", null));
        String shown = picture.getProfileId();
        // The token is cleared before asserting, so a failure does not leave it set for later
        // tests.
        AccessToken.setCurrentAccessToken(null);
        assertNull(shown);
    }

    @Test
    public void actionBarOverflowOpensSettingsAndComment() {
        StartScreenActivity activity = start();
        assertTrue(activity.getSupportActionBar().isShowing());
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        assertTrue(bar.showOverflowMenu());
        // The overflow popup is posted to the main looper, and idling runs it before the showing
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isOverflowMenuShowing());

        // performIdentifierAction returns true only when the item is handled, and each handled
        // item queues its screen's intent.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bar.getMenu().performIdentifierAction(R.id.action_comment, 0));
        assertEquals(ShareCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
