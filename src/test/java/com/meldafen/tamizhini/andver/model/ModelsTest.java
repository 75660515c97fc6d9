/*
 * Plain JUnit checks of the progress model. Looking up a board adds the missing level and board,
 * board codes match regardless of case, and the best attempt is the highest score, with the first
 * one winning a tie.
 */
package com.meldafen.tamizhini.andver.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;

public class ModelsTest {

    @Test
    public void lookupsAddAMissingBoard() {
        UserProgressModel progress = new UserProgressModel("a@b.com", 0, new UserLevelModel[0]);
        // With no levels yet, this lookup returns null and adds nothing.
        assertNull(progress.getLevelById(2, null));

        UserBoardModel board = progress.getUserBoard(2, "l2b1");
        assertEquals("l2b1", board.getCode());
        UserLevelModel level = progress.getLevelById(2, null);
        assertEquals(1, level.getBoards().size());

        // "L2B1" finds the board stored as "l2b1".
        assertSame(board, level.getUserBoard("L2B1"));
        assertEquals("l2b2", level.getUserBoard("l2b2").getCode());
        assertEquals(2, level.getBoards().size());
        assertEquals(1, progress.getLevels().size());

        // A board without a code neither hides the boards after it nor loops the lookup.
        level.putBoard(new UserBoardModel(null));
        assertEquals("l2b3", level.getUserBoard("l2b3").getCode());
        assertSame(level.getBoards().get(2), level.getUserBoard(null));
    }

    @Test
    public void bestAttemptHasTheHighestScoreAndFirstOnATie() {
        UserBoardModel board = new UserBoardModel("l1b1");
        assertNull(board.getBestAttempt());
        List<UserBoardAttemptModel> attempts = board.getBoardAttempts();
        attempts.add(new UserBoardAttemptModel(1, 1, "d1", 1, 500));
        attempts.add(new UserBoardAttemptModel(2, 1, "d2", 3, 900));
        attempts.add(new UserBoardAttemptModel(3, 1, "d3", 2, 900));
        attempts.add(new UserBoardAttemptModel(4, 1, "d4", 1, 300));

        // Attempts 2 and 3 tie at 900, and the first listed wins, giving attempt 2.
        assertEquals(2, board.getBestAttempt().getAttemptPk());
        // Attempts are the same attempt when their times read the same.
        assertEquals(1, attempts.indexOf(new UserBoardAttemptModel(0, 1, new String("d2"), 0, 0)));
    }
}
