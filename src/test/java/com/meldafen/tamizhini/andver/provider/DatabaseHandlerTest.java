/*
 * Checks DatabaseHandler against Robolectric's SQLite. It covers user rows keyed by email,
 * per-board best attempts with the overall emperor and level leaders, and pending attempts that
 * leave that state once they get a server key.
 */
package com.meldafen.tamizhini.andver.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldafen.tamizhini.andver.model.UserBoardAttemptModel;
import com.meldafen.tamizhini.andver.model.UserModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler tdb = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void storeUserInsertsThenUpdatesByEmail() {
        tdb.storeUser(0, "a@b.com", "A", "", "", "");
        // The same email means the row is updated in place, so the count stays 1.
        tdb.storeUser(5, "a@b.com", "B", "fb1", "m", "tok");

        assertEquals(1, tdb.getUserCount());
        UserModel user = tdb.getUserByEmail("a@b.com");
        assertEquals(5, user.getIsReg());
        assertEquals("B", user.getScreenName());
        assertEquals("fb1", user.getFbId());
    }

    @Test
    public void bestAttemptsRankEmperorAndLevelLeader() {
        // With no attempts, the emperor comes back with an empty player id rather than null.
        assertEquals("", tdb.getEmperor().getFbId());
        tdb.insertOrUpdateBestAttempt(1, "fbA", "d1", 1, 400);
        tdb.insertOrUpdateBestAttempt(2, "fbA", "d2", 1, 500);
        tdb.insertOrUpdateBestAttempt(3, "fbB", "d3", 3, 2000);
        // A better score on board 3 replaces that board's row, and the test expects 1 back.
        assertEquals(1, tdb.insertOrUpdateBestAttempt(3, "fbB", "d4", 3, 2100));

        assertEquals(2100, tdb.getBestAttempt(3).getScore());
        // Boards held count before points.
        assertEquals("fbA", tdb.getEmperor().getFbId());
        // The level leader goes by points. Over boards 1 to 3, fbB's 2100 beats fbA's 900, and
        // over boards 1 and 2 fbA sums 400 + 500.
        assertEquals("fbB", tdb.getLevelLeadAttempt(new int[]{1, 2, 3}).getFbId());
        assertEquals(900, tdb.getLevelLeadAttempt(new int[]{1, 2}).getScore());
    }

    @Test
    public void serverKeyTakesAttemptOutOfPending() {
        tdb.storeAttempt(1, 0, 2, "d1", 2, 900);
        tdb.storeAttempt(1, 0, 2, "d2", 1, 500);
        tdb.storeAttempt(2, 0, 2, "d1", 2, 900);

        // The match is on board 2, time d2, 1 star and 500 points, which fits only user 1's second
        // row, so 1 row changes.
        assertEquals(1, tdb.updateUserAttemptFk(7, 2, "d2", 1, 500));
        List<UserBoardAttemptModel> pending = tdb.getPendingAttempts(1);
        assertEquals(1, pending.size());
        assertEquals("d1", pending.get(0).getAttemptedOn());
        // User 3 has no attempts at all.
        assertTrue(tdb.getPendingAttempts(3).isEmpty());
    }
}
