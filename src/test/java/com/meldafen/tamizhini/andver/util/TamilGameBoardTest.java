/*
 * Builds a two-cell TamilGameBoard path and checks cell distances, last-cell tracking and undo
 * through removeLastChar.
 */
package com.meldafen.tamizhini.andver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldafen.tamizhini.andver.model.CellModel;

import org.junit.Test;

public class TamilGameBoardTest {

    @Test
    public void neighboursLastCellsAndRemove() {
        TamilGameBoard board = new TamilGameBoard();
        CellModel first = new CellModel(3, 2, "வா");
        board.appendCell(first);
        board.setCellVal(3, 2, true);
        board.appendCell(new CellModel(3, 3, "ன"));
        board.setCellVal(3, 3, true);

        // Diagonal neighbours are 1 away, the next cell but one is 2 away.
        assertEquals(1, board.getDist(2, 3, first));
        assertEquals(1, board.getDist(4, 3, first));
        // From (3,2), both (3,4) and (1,3) give 2, consistent with the larger of the row and
        // column differences.
        assertEquals(2, board.getDist(3, 4, first));
        assertEquals(2, board.getDist(1, 3, first));
        assertEquals("ன", board.getLastCell().getGameChar());
        assertEquals(first, board.getPrevLastCell());

        // Undo must clear the removed cell's flag and drop its letter, leaving the first cell as
        // the last.
        board.removeLastChar();
        assertFalse(board.getCellVal(3, 3));
        assertTrue(board.getCellVal(3, 2));
        assertEquals("வா", board.getGuessWord());
        assertEquals(first, board.getLastCell());
    }
}
