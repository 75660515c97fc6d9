/*
 * Opens the boards list, picks the fourth level in its navigation drawer, and checks that the
 * first board of that level opens the board-start screen with the right extras.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListBoardActivityTest {

    @Test
    public void theDrawerPicksALevelWhoseBoardOpensGameMid() {
        ListBoardActivity activity = Robolectric.buildActivity(ListBoardActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // There are five levels in the drawer, and the name on row 3 carries that level's board
        // count in brackets.
        assertEquals(5, drawer.getChildCount());
        assertEquals("திரைவானம் (5)",
                ((TextView) drawer.getChildAt(3).findViewById(R.id.level_name_listitem)).getText().toString());

        // performItemClick goes through the list's item-click listener, and the idle that follows
        // lets the board grid fill in.
        shadowOf(drawer).performItemClick(3);
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.gameBoardsGridView);
        assertEquals(5, grid.getChildCount());
        // Board 1 of this level has pk 8 and code l4b1, and its title is the level name followed
        // by its position out of 5.
        grid.getChildAt(0).performClick();

        Intent mid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameMidActivity.class.getName(), mid.getComponent().getClassName());
        Bundle extras = mid.getExtras();
        assertEquals(8, extras.getInt(MyBaseActivity.ARG_BOARD_PK));
        assertEquals("l4b1", extras.getString(MyBaseActivity.ARG_BOARD_CODE));
        assertEquals("திரைவானம் [1/5]", extras.getString(MyBaseActivity.ARG_BOARD_TITLE));
        assertEquals(75, extras.getInt(MyBaseActivity.ARG_BOARD_LVL_ID));
        // Building the board-start screen from this intent checks that it opens with these extras
        // without throwing.
        Robolectric.buildActivity(GameMidActivity.class, mid).setup();
    }
}
