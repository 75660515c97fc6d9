/*
 * Holds the helpers that the board tests import, plus two tests of the board-start screen. openMid
 * opens board l1b1 with the extras the boards screen sends; start presses Start and builds the
 * board from the launched intent; touch and swipe drive the grid by cell number; text reads a
 * TextView; idle advances the main looper's clock. The won-board test uses the local game server
 * run by GameServerRule, which stores that server's URL in the session before each test.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.accounts.GenericAccountService;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class GameMidActivityTest {
    /**
     * Starts the game server before each test and points the app's service URL at it. The
     * won-board test registers a user and uploads its attempt through this server.
     */
    @Rule public GameServerRule server = new GameServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Board l1b1 (level VANAVIL, board 1, pk 1) as the boards screen opens it. */
    static GameMidActivity openMid() {
        // These are the extras for board id 1 and pk 1, with code and title l1b1 on level id 1;
        // the word lists and star limits in these tests belong to this board.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameMidActivity.class).putExtra(MyBaseActivity.ARG_BOARD_ID, 1)
                .putExtra(MyBaseActivity.ARG_BOARD_PK, 1).putExtra(MyBaseActivity.ARG_BOARD_CODE, "l1b1")
                .putExtra(MyBaseActivity.ARG_BOARD_TITLE, "l1b1").putExtra(MyBaseActivity.ARG_BOARD_LVL_ID, 1);
        // setup runs the whole lifecycle up to resumed and visible, so the screen's views are
        // filled in when this returns.
        return Robolectric.buildActivity(GameMidActivity.class, intent).setup().get();
    }

    static ActivityController<FlipBoardActivity> start(GameMidActivity mid) {
        mid.findViewById(R.id.startButton).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so a test can later take it with
        // getNextStartedActivity and deliver the board's result back to this screen.
        return Robolectric.buildActivity(FlipBoardActivity.class, shadowOf(mid).peekNextStartedActivity()).setup();
    }

    /** Touches the cells (row*10+col) of the board grid in turn, without lifting. */
    static void touch(Activity flip, int action, int... cells) {
        View grid = flip.findViewById(R.id.gameGridView);
        for (int cell : cells) {
            // Cell numbers are row*10+col, but the grid has six columns, so the child index is
            // row*6+col; for example, cell 45 is child 29.
            View c = ((android.view.ViewGroup) grid).getChildAt(cell / 10 * 6 + cell % 10);
            long now = SystemClock.uptimeMillis();
            // Each event is sent at the centre of the cell's bounds, with a fresh time stamp.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    (c.getLeft() + c.getRight()) / 2f, (c.getTop() + c.getBottom()) / 2f, 0));
            // Only the first event uses the given action and every later one is a MOVE, so one
            // call traces a path without lifting.
            action = MotionEvent.ACTION_MOVE;
        }
    }

    static void swipe(Activity flip, int... cells) {
        touch(flip, MotionEvent.ACTION_DOWN, cells);
        // The lift is always sent at the centre of the first cell.
        touch(flip, MotionEvent.ACTION_UP, cells[0]);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void idle(int seconds) {
        // Advances the paused main looper and runs every task due within the span, so the board's
        // clock ticks and delayed posts happen without real waiting. idle(0) runs only the tasks
        // that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void boardStartShowsTargetsAndStartOpensTheBoard() {
        // Stores a best attempt of 3000 for board 1, which the screen shows as the score needed to
        // lead.
        new DatabaseHandler(app).insertOrUpdateBestAttempt(1, "42", "1500000000000", 2, 3000);
        GameMidActivity mid = openMid();

        // The targets shown come from board l1b1's data: two boards on its level, ten words, and
        // 1520 and 2660 points for one and two stars.
        assertEquals("Board 1 of 2", text(mid, R.id.textViewBoardNo));
        assertEquals("Words on board: 10", text(mid, R.id.textViewBoardWordsTotal));
        assertEquals("1 star: 1520 points", text(mid, R.id.textViewForOneStar));
        assertEquals("2 stars: 2660 points", text(mid, R.id.textViewForTwoStar));
        assertEquals("3 stars: find 10 words", text(mid, R.id.textViewForThreeStar));
        assertEquals("To lead: 3000 points", text(mid, R.id.textViewForLeadership));
        assertEquals("Tip: Look for the colours of the rainbow", text(mid, R.id.textViewTip));
        FlipBoardActivity flip = start(mid).get();
        // The board receives the same board code that the start screen was given.
        assertEquals("l1b1", flip.getIntent().getStringExtra(MyBaseActivity.ARG_BOARD_CODE));
        assertEquals("(0/10)", text(flip, R.id.wordsFoundTextView));
    }

    @Test
    public void wonBoardShowsResultAndSendsAttemptToServer() throws Exception {
        // Registers a user with the rule's server over plain HTTP. The id in the reply becomes the
        // local user's server id, so the later upload has a server user to belong to.
        URLConnection reg = new URL(new TamilGameUtil().getServiceUrl(app) + "/rregister").openConnection();
        reg.setDoOutput(true);
        reg.getOutputStream().write("{\"email\":\"a@b.com\",\"fb_id\":\"42\"}".getBytes());
        JSONObject answer = new JSONObject(new String(reg.getInputStream().readAllBytes()));
        DatabaseHandler tdb = new DatabaseHandler(app);
        tdb.storeUser(answer.getJSONObject("data").getInt("twg_user_id"), "a@b.com", "A", "42", "male", "t");
        // Putting this user's email in the session makes the pending attempt checked below belong
        // to this user.
        new SessionManager(app).putSession("email", "a@b.com");
        int userId = tdb.getUserLocalIdByEmail("a@b.com");
        GameMidActivity mid = openMid();
        FlipBoardActivity flip = start(mid).get();
        // வானவில் (700), ஊதா, நீலம், பச்சை, வானம்: 1800, one star
        for (int[] word : new int[][] {{32, 33, 23, 24}, {52, 43}, {42, 53, 44}, {45, 55, 54}, {32, 33, 44}})
            swipe(flip, word);
        // The clock runs out at 1800 points, which is one star. The attempt then waits locally
        // until it is sent.
        idle(301);

        assertEquals(1, tdb.getPendingAttempts(userId).size());
        // Hands the board's result code and intent to the start screen, then idles so that the
        // screen handles them.
        shadowOf(mid).receiveResult(shadowOf(mid).getNextStartedActivity(), shadowOf(flip).getResultCode(),
                shadowOf(flip).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RatingBar) mid.findViewById(R.id.resultRatingBar)).getProgress());
        ListView counts = mid.findViewById(R.id.resListView), words = mid.findViewById(R.id.wordsListView);
        // The counts list has three rows, and row 1 reports three of the four 3-letter words as
        // found.
        assertEquals(3, counts.getCount());
        assertEquals(" 3 Letter Words found:  3 /  4", counts.getItemAtPosition(1));
        assertEquals("வானம்", words.getItemAtPosition(0));
        // Handling the result must have requested a sync on the app's account.
        assertTrue(ShadowContentResolver.getStatus(GenericAccountService.GetAccount(), "com.meldafen.tamizhini.andver").syncRequests > 0);
        // Right after the result the go-back button is still hidden.
        assertEquals(View.GONE, mid.findViewById(R.id.btnGoBack).getVisibility());

        // Waits up to 10 s, idling the looper where Volley answers arrive, until the upload clears
        // the pending attempt. The local best for board 1 then holds 1800.
        GameServerRule.idleUntil(() -> tdb.getPendingAttempts(userId).isEmpty());
        assertEquals(1800, tdb.getBestAttempt(1).getScore());
        // Ten seconds later the go-back button is shown.
        idle(10);
        assertEquals(View.VISIBLE, mid.findViewById(R.id.btnGoBack).getVisibility());
    }
}
