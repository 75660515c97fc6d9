/*
 * Drives the word board through Robolectric using the helpers in GameMidActivityTest: cells are
 * touched by number, the main looper is advanced in whole seconds to run the clock, and the test
 * then reads text views, the rating bar, the result intent and the local database. Each test
 * starts from the board-start screen for board l1b1, so the expected words, scores and star limits
 * are those of that board. A guest user is stored before each test, so an attempt saved when a
 * board ends can be read back under the guest's local id.
 */
package com.meldafen.tamizhini.andver;

import static com.meldafen.tamizhini.andver.GameMidActivityTest.idle;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.openMid;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.start;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.swipe;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.text;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.meldafen.tamizhini.andver.adapter.FoundWordAdapter;
import com.meldafen.tamizhini.andver.model.BoardResultModel;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlipBoardActivityTest {
    /**
     * Uses the same application context as the activities under test, so the pending attempts they
     * write can be read back here.
     */
    private final DatabaseHandler tdb = new DatabaseHandler(RuntimeEnvironment.getApplication());
    /**
     * This is the guest's local row id, looked up after storing, and is not the server id.
     */
    private int guestId;
    /** All of l1b1's words (1 star at 1520 points, 2 at 2660). */
    private static final int[][] L1B1_WORDS = {{32, 33, 23, 24}, {52, 43}, {42, 53, 44}, {45, 55, 54}, {32, 33, 44},
            {40, 51}, {4, 5, 14}, {40, 31, 41, 50}, {30, 20, 11, 22}, {20, 21, 12, 13}};

    @Before
    public void storeGuest() {
        // The first argument is the server user id; the won-board test in GameMidActivityTest
        // fills it from twg_user_id, and here it is 0 for a guest.
        tdb.storeUser(0, "test@test.com", "", "", "", "");
        guestId = tdb.getUserLocalIdByEmail("test@test.com");
    }

    @Test
    public void playScoresWordsAndLeavingStoresTheAttempt() {
        // start presses Start on the board-start screen and builds the board from the intent that
        // screen launched, so this controller can later pause and resume the board.
        ActivityController<FlipBoardActivity> controller = start(openMid());
        FlipBoardActivity flip = controller.get();

        // Cells 32, 33, 23, 24 are grid children 20, 21, 15, 16 (row*6+col). This is the first of
        // the board's 10 words and is worth 700 points.
        swipe(flip, 32, 33, 23, 24);
        assertEquals("700", text(flip, R.id.scoreTextView));
        assertEquals("(1/10)", text(flip, R.id.wordsFoundTextView));
        // 45,35 is not in the board's list of words but still scores 100 points, so the total goes
        // from 700 to 800.
        swipe(flip, 45, 35);
        assertEquals("800", text(flip, R.id.scoreTextView));
        // Swiping the same word again is refused with a toast, and the score stays at 800.
        swipe(flip, 45, 35);
        assertEquals("Already found", ShadowToast.getTextOfLatestToast());
        // DOWN on cell 0 and a MOVE onto cell 1 build a two-cell word without lifting, and tv_res
        // shows the letters joined so far.
        touch(flip, MotionEvent.ACTION_DOWN, 0, 1);
        assertEquals("நாஅ", text(flip, R.id.tv_res));
        // The back key drops the last letter, which leaves cell 0's text on its own.
        flip.findViewById(R.id.iBtnBackKey).performClick();
        assertEquals("நா", text(flip, R.id.tv_res));
        // Moving onto cell 1 and lifting there ends the word and empties the display.
        touch(flip, MotionEvent.ACTION_MOVE, 1);
        touch(flip, MotionEvent.ACTION_UP, 1);
        assertEquals("", text(flip, R.id.tv_res));
        // The new-words file is read only after pause, so the word must be on disk by then. resume
        // brings the board back for the steps below.
        controller.pause();
        assertTrue(TamilGameUtil.readNewWordsFile(flip).contains("நாஅ"));
        controller.resume();

        // Child 0 of the flipper is the board and child 1 is the found-words page.
        ViewFlipper pages = flip.findViewById(R.id.viewflipper);
        flip.findViewById(R.id.iBtnViewFound).performClick();
        assertEquals(1, pages.getDisplayedChild());
        // A found word is struck through, and a row recycled for a word not found is not.
        ListView found = flip.findViewById(R.id.resListView);
        // The 700-point word was found above, so its row must be drawn struck through.
        int foundAt = ((FoundWordAdapter) found.getAdapter()).getPosition("வானவில்");
        TextView row = (TextView) found.getAdapter().getView(foundAt, null, found);
        assertTrue((row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Only one board word has been found, so any other row is unfound; position 1 is used when
        // the found word sits at 0, so the two rows differ.
        row = (TextView) found.getAdapter().getView(foundAt == 0 ? 1 : 0, row, found);
        assertEquals(0, row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        flip.findViewById(R.id.iBtnViewBoard).performClick();
        assertEquals(0, pages.getDisplayedChild());

        // Back asks for confirmation. After the positive button, idle(0) runs the queued work
        // before the checks that the board finishes and that an 800-point attempt is pending for
        // the guest.
        flip.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(flip.isFinishing());
        assertEquals(800, tdb.getPendingAttempts(guestId).get(0).getScore());
    }

    /**
     * Plays all ten l1b1 words in order and checks the score and stars after each one. Each word's
     * gain is the step between neighbouring scores, e.g. 1500 to 1800 is 300.
     */
    @Test
    public void starsFollowScoreAndAGuestWinIsStoredButNotSent() {
        GameMidActivity mid = openMid();
        FlipBoardActivity flip = start(mid).get();
        RatingBar stars = flip.findViewById(R.id.gameRatingBar1);
        int[][] words = L1B1_WORDS;
        int[] scores = {700, 900, 1200, 1500, 1800, 2000, 2300, 2800, 3300, 3800};
        // 1800 is the first total at or above 1520 and 2800 the first at or above 2660. 3300 still
        // gives 2 stars, and only the tenth word gives 3, so the third star comes from finding
        // every word rather than from points.
        int[] rating = {0, 0, 0, 0, 1, 1, 1, 2, 2, 3};
        for (int i = 0; i < words.length; i++) {
            swipe(flip, words[i]);
            assertEquals(String.valueOf(scores[i]), text(flip, R.id.scoreTextView));
            assertEquals(rating[i], stars.getProgress());
        }
        // 301 s lets the five-minute clock run out, so the board ends by itself and sets its
        // result.
        idle(301);

        // With three stars the result extra is 1; in the timer test, where 900 points earned no
        // star, it is -1.
        assertEquals(1, shadowOf(flip).getResultIntent().getIntExtra(GameMidActivity.ARG_BOARD_RESULT, 0));
        BoardResultModel result = TamilGameUtil.readBoardResultFile(flip);
        assertEquals(3, result.star);
        assertEquals(2, result.f2);
        // The guest's attempt is kept locally as pending, with the final 3800.
        assertEquals(3800, tdb.getPendingAttempts(guestId).get(0).getScore());
        List<Integer> requests = new ArrayList<>();
        // Records every event of the shared Volley queue from this point on. The empty list below
        // shows that handling the guest's result queued no request.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> requests.add(event));
        // Delivers the board's result to the board-start screen as the framework would on return.
        // getNextStartedActivity still finds the intent because start only peeked at it.
        shadowOf(mid).receiveResult(shadowOf(mid).getNextStartedActivity(), 1, shadowOf(flip).getResultIntent());
        assertEquals(3, ((RatingBar) mid.findViewById(R.id.resultRatingBar)).getProgress());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void aDictionaryWordAfterAllButOneBoardWordGivesNoThirdStar() {
        FlipBoardActivity flip = start(openMid()).get();
        // Nine of the ten board words give 3300 points and two stars.
        for (int i = 0; i < L1B1_WORDS.length - 1; i++) {
            swipe(flip, L1B1_WORDS[i]);
        }
        // The off-list word 45,35 makes ten words and 3400 points, but the rating stays at 2
        // because the third star needs every board word.
        swipe(flip, 45, 35);
        assertEquals(2, ((RatingBar) flip.findViewById(R.id.gameRatingBar1)).getProgress());
    }

    @Test
    public void onlyOneTimerRunsWhenTheBoardReturnsAfterAPause() {
        ActivityController<FlipBoardActivity> controller = start(openMid());
        FlipBoardActivity flip = controller.get();
        // The board is left for the found page and the activity is paused and resumed there; this
        // must not start a second countdown next to the first.
        flip.findViewById(R.id.iBtnViewFound).performClick();
        controller.pause().resume();
        flip.findViewById(R.id.iBtnViewBoard).performClick();
        // After 10 s the clock reads 04:50 and the word then adds time. The board must still be
        // open after 292 s more, which a countdown running at double speed would not allow.
        idle(10);
        swipe(flip, 32, 33, 23, 24);
        idle(292);
        assertNull(shadowOf(flip).getResultIntent());
        // Five more seconds end the board, so the single clock held between 292 and 297 s after
        // the word.
        idle(5);
        assertNotNull(shadowOf(flip).getResultIntent());
    }

    @Test
    public void onlyNeighbouringCellsJoin() {
        FlipBoardActivity flip = start(openMid()).get();
        // DOWN on 0, then MOVEs over 20 and 22. Neither of those touches cell 0, so only cell 0's
        // letters are shown.
        touch(flip, MotionEvent.ACTION_DOWN, 0, 20, 22);
        assertEquals("நா", text(flip, R.id.tv_res));
        // Going over to 11 and back onto 0 leaves only cell 0's letters on show.
        touch(flip, MotionEvent.ACTION_MOVE, 11, 0);
        assertEquals("நா", text(flip, R.id.tv_res));
        // 11 is diagonal to 0 and 22 is diagonal to 11, so both join, which shows that diagonal
        // neighbours count.
        touch(flip, MotionEvent.ACTION_MOVE, 11, 22);
        assertEquals("நாப்பு", text(flip, R.id.tv_res));
    }

    @Test
    public void timerGainsCappedTimeRunsOutAndFreezesOnlyWhenTimerFree() {
        FlipBoardActivity flip = start(openMid()).get();
        // Two seconds pass, then the first word brings the clock back to 05:00, so a word's time
        // gain is capped at five minutes.
        idle(2);
        swipe(flip, 32, 33, 23, 24);
        idle(0);
        assertEquals("05:00", text(flip, R.id.timeTextView));
        // Ten more seconds leave 04:50, and the two-cell word 52,43 adds 5 s to show 04:55.
        idle(10);
        swipe(flip, 52, 43);
        idle(0);
        assertEquals("04:55", text(flip, R.id.timeTextView));
        // Without the timer-free flag, tapping the clock does not stop it: 6 s later it reads
        // 04:49 (04:55 minus 6 s).
        flip.findViewById(R.id.timerBox).performClick();
        idle(6);
        assertEquals("04:49", text(flip, R.id.timeTextView));
        // The clock runs out at 900 points, below the 1520 needed for one star, so the result is
        // -1 and no attempt is stored.
        idle(300);
        assertEquals(-1, shadowOf(flip).getResultIntent().getIntExtra(GameMidActivity.ARG_BOARD_RESULT, 0));
        assertTrue(tdb.getPendingAttempts(guestId).isEmpty());

        // The flag is written to the session before the next board opens, so that board reads it.
        // One tap holds the clock at 05:00 for 10 s, and a second tap lets it run again.
        new SessionManager(flip).putBoolean(SessionManager.IS_TIMERFREE, true);
        FlipBoardActivity timerFree = start(openMid()).get();
        timerFree.findViewById(R.id.timerBox).performClick();
        idle(10);
        assertEquals("05:00", text(timerFree, R.id.timeTextView));
        timerFree.findViewById(R.id.timerBox).performClick();
        idle(2);
        assertEquals("04:58", text(timerFree, R.id.timeTextView));
    }
}
