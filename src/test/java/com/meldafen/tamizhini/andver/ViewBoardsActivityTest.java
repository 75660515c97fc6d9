/*
 * Checks the boards screen of each level: which cells are playable, which are locked, and which
 * tell a guest to connect. Boards are opened by list position through the "level_id" extra. Each
 * cell's text is read from the grid's laid-out children and joined into one string, so "123?X"
 * means cells showing 1, 2, 3, ? and X. A guest attempt opens further boards. Changing the guest's
 * email in both the database and the session gives the signed-in case, which lifts the guest
 * limit.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.adapter.LevelBoardsAdapter;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewBoardsActivityTest {

    /** A fresh install as SplashActivity leaves it: the guest row and installed_ver 17. */
    private static void startAsGuest() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start screen's intent is only taken off the queue, and that screen is never built.
        shadowOf(splash).getNextStartedActivity();
    }

    /** The boards screen of the level at this list position, as ViewLevelsActivity opens it. */
    private static ViewBoardsActivity open(int levelIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewBoardsActivity.class);
        intent.putExtra("level_id", levelIndex);
        return Robolectric.buildActivity(ViewBoardsActivity.class, intent).setup().get();
    }

    /**
     * Only laid-out children are read, so the string covers the cells the grid has created.
     */
    private static String cells(ViewBoardsActivity boards) {
        GridView grid = boards.findViewById(R.id.gameBoardsGridView);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.append(((TextView) grid.getChildAt(i).findViewById(R.id.levelTextView)).getText());
        }
        return texts.toString();
    }

    private static View cell(ViewBoardsActivity boards, int position) {
        return ((GridView) boards.findViewById(R.id.gameBoardsGridView)).getChildAt(position);
    }

    @Test
    public void aPlayableBoardOpensGameMid() {
        ViewBoardsActivity boards = open(0);
        // The second board of the first level is playable without any attempt.
        cell(boards, 1).performClick();

        Intent mid = shadowOf(boards).getNextStartedActivity();
        assertEquals(GameMidActivity.class.getName(), mid.getComponent().getClassName());
        Bundle extras = mid.getExtras();
        // For list position 0 the extras give board id and pk 2, code l1b2 and level id 1, so list
        // position and level id differ by one.
        assertEquals(2, extras.getInt(MyBaseActivity.ARG_BOARD_ID));
        assertEquals(2, extras.getInt(MyBaseActivity.ARG_BOARD_PK));
        assertEquals("l1b2", extras.getString(MyBaseActivity.ARG_BOARD_CODE));
        assertEquals("வானவில் [2/2]", extras.getString(MyBaseActivity.ARG_BOARD_TITLE));
        assertEquals(1, extras.getInt(MyBaseActivity.ARG_BOARD_LVL_ID));
        Robolectric.buildActivity(GameMidActivity.class, mid).setup();
    }

    @Test
    public void boardsOpenOnTheirOwnOrThePreviousStarAndGuestsAreLimited() {
        startAsGuest();
        DatabaseHandler tdb = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // THIRAIVAANAM's second board (pk 9) won with a star.
        int guestId = tdb.getUserLocalIdByEmail("test@test.com");
        // Argument order is user, server key 0, board pk, time, stars, points.
        tdb.storeAttempt(guestId, 0, 9, "1", 1, 400);

        ViewBoardsActivity boards = open(3);
        // With board 2 starred, board 3 opens too. Board 4 shows ?, and board 5, the guest-limited
        // one, shows X.
        assertEquals("123?X", cells(boards));
        // A locked cell has nothing handling the click, so performClick returns false.
        assertFalse(cell(boards, 3).performClick());
        cell(boards, 4).performClick();
        // The X cell shows the connect message instead of starting a game.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To unlock more boards, connect for leaderboards in Start screen",
                shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(boards).getNextStartedActivity());
        // Rows bound out of order, or into a view recycled from another row, show their own board.
        GridView grid = boards.findViewById(R.id.gameBoardsGridView);
        LevelBoardsAdapter adapter = (LevelBoardsAdapter) grid.getAdapter();
        // Binding position 3 first and then 2 on a fresh view checks that no row borrows state
        // from the row bound before it.
        adapter.getView(3, null, grid);
        assertEquals("3", ((TextView) adapter.getView(2, null, grid).findViewById(R.id.levelTextView)).getText());
        // A view from starred board 2, rebound as row 3, must drop its rating to 0.
        assertEquals(0f, ((RatingBar) adapter.getView(3, cell(boards, 1), grid).findViewById(R.id.gameRatingBar)).getRating(), 0f);
        // A view from playable board 1, rebound as row 3, must no longer answer clicks.
        assertFalse(adapter.getView(3, cell(boards, 0), grid).performClick());

        ViewBoardsActivity neerodai = open(1);
        // The second level shows its first board playable, then ? and X. Resetting
        // ShadowAlertDialog drops the earlier dialog, so the check sees this screen's own.
        assertEquals("1?X", cells(neerodai));
        ShadowAlertDialog.reset();
        cell(neerodai, 2).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A signed-in player, who takes over the guest row, is not held back on these levels.
        tdb.updateUserEmail(guestId, "player@mail.com");
        new SessionManager(RuntimeEnvironment.getApplication()).putSession("email", "player@mail.com");
        // With the email changed, the X cells turn to ? on both levels.
        assertEquals("1??", cells(open(1)));
        assertEquals("123??", cells(open(3)));
    }

    @Test
    public void vanavilAndPoongaAreOpenAndKuralinithuShowsItsUnlockUntilBought() {
        // The first and third levels show both their boards without any attempts.
        assertEquals("12", cells(open(0)));
        assertEquals("12", cells(open(2)));

        ViewBoardsActivity kural = open(4);
        assertEquals("1?", cells(kural));
        assertEquals(View.VISIBLE, kural.findViewById(R.id.btnUnlockKuralinithu).getVisibility());
        // Once the HAS_KURALINITHU flag is set, a freshly opened screen hides the unlock button.
        new SessionManager(RuntimeEnvironment.getApplication()).putBoolean(SessionManager.HAS_KURALINITHU, true);
        assertEquals(View.GONE, open(4).findViewById(R.id.btnUnlockKuralinithu).getVisibility());
    }
}
