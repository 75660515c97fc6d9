package com.meldafen.tamizhini.andver;

import static com.meldafen.tamizhini.andver.GameMidActivityTest.idle;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.openMid;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.start;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.swipe;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.text;
import static com.meldafen.tamizhini.andver.GameMidActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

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
    private final DatabaseHandler tdb = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private int guestId;

    @Before
    public void storeGuest() {
        tdb.storeUser(0, "test@test.com", "", "", "", "");
        guestId = tdb.getUserLocalIdByEmail("test@test.com");
    }

    @Test
    public void playScoresWordsAndLeavingStoresTheAttempt() {
        ActivityController<FlipBoardActivity> controller = start(openMid());
        FlipBoardActivity flip = controller.get();

        swipe(flip, 32, 33, 23, 24);
        assertEquals("700", text(flip, R.id.scoreTextView));
        assertEquals("(1/10)", text(flip, R.id.wordsFoundTextView));
        swipe(flip, 45, 35);
        assertEquals("800", text(flip, R.id.scoreTextView));
        swipe(flip, 45, 35);
        assertEquals("Already found", ShadowToast.getTextOfLatestToast());
        touch(flip, MotionEvent.ACTION_DOWN, 0, 1);
        assertEquals("நாஅ", text(flip, R.id.tv_res));
        flip.findViewById(R.id.iBtnBackKey).performClick();
        assertEquals("நா", text(flip, R.id.tv_res));
        touch(flip, MotionEvent.ACTION_MOVE, 1);
        touch(flip, MotionEvent.ACTION_UP, 1);
        assertEquals("", text(flip, R.id.tv_res));
        controller.pause();
        assertTrue(TamilGameUtil.readNewWordsFile(flip).contains("நாஅ"));
        controller.resume();

        ViewFlipper pages = flip.findViewById(R.id.viewflipper);
        flip.findViewById(R.id.iBtnViewFound).performClick();
        assertEquals(1, pages.getDisplayedChild());
        flip.findViewById(R.id.iBtnViewBoard).performClick();
        assertEquals(0, pages.getDisplayedChild());

        flip.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(flip.isFinishing());
        assertEquals(800, tdb.getPendingAttempts(guestId).get(0).getScore());
    }

    @Test
    public void starsFollowScoreAndAGuestWinIsStoredButNotSent() {
        GameMidActivity mid = openMid();
        FlipBoardActivity flip = start(mid).get();
        RatingBar stars = flip.findViewById(R.id.gameRatingBar1);
        // All of l1b1's words, with the score and stars after each (1 star at 1520, 2 at 2660)
        int[][] words = {{32, 33, 23, 24}, {52, 43}, {42, 53, 44}, {45, 55, 54}, {32, 33, 44},
                {40, 51}, {4, 5, 14}, {40, 31, 41, 50}, {30, 20, 11, 22}, {20, 21, 12, 13}};
        int[] scores = {700, 900, 1200, 1500, 1800, 2000, 2300, 2800, 3300, 3800};
        int[] rating = {0, 0, 0, 0, 1, 1, 1, 2, 2, 3};
        for (int i = 0; i < words.length; i++) {
            swipe(flip, words[i]);
            assertEquals(String.valueOf(scores[i]), text(flip, R.id.scoreTextView));
            assertEquals(rating[i], stars.getProgress());
        }
        idle(301);

        assertEquals(1, shadowOf(flip).getResultIntent().getIntExtra(GameMidActivity.ARG_BOARD_RESULT, 0));
        BoardResultModel result = TamilGameUtil.readBoardResultFile(flip);
        assertEquals(3, result.star);
        assertEquals(2, result.f2);
        assertEquals(3800, tdb.getPendingAttempts(guestId).get(0).getScore());
        List<Integer> requests = new ArrayList<>();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> requests.add(event));
        shadowOf(mid).receiveResult(shadowOf(mid).getNextStartedActivity(), 1, shadowOf(flip).getResultIntent());
        assertEquals(3, ((RatingBar) mid.findViewById(R.id.resultRatingBar)).getProgress());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void onlyNeighbouringCellsJoin() {
        FlipBoardActivity flip = start(openMid()).get();
        touch(flip, MotionEvent.ACTION_DOWN, 0, 20, 22);
        assertEquals("நா", text(flip, R.id.tv_res));
        touch(flip, MotionEvent.ACTION_MOVE, 11, 0);
        assertEquals("நா", text(flip, R.id.tv_res));
        touch(flip, MotionEvent.ACTION_MOVE, 11, 22);
        assertEquals("நாப்பு", text(flip, R.id.tv_res));
    }

    @Test
    public void timerGainsCappedTimeRunsOutAndFreezesOnlyWhenTimerFree() {
        FlipBoardActivity flip = start(openMid()).get();
        idle(2);
        swipe(flip, 32, 33, 23, 24);
        idle(0);
        assertEquals("05:00", text(flip, R.id.timeTextView));
        idle(10);
        swipe(flip, 52, 43);
        idle(0);
        assertEquals("04:55", text(flip, R.id.timeTextView));
        flip.findViewById(R.id.timerBox).performClick();
        idle(6);
        assertEquals("04:49", text(flip, R.id.timeTextView));
        idle(300);
        assertEquals(-1, shadowOf(flip).getResultIntent().getIntExtra(GameMidActivity.ARG_BOARD_RESULT, 0));
        assertTrue(tdb.getPendingAttempts(guestId).isEmpty());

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
