/*
 * Checks the level list. There are five rows, each bound from the level data to show its name,
 * board count, image and the player leading on its boards. A tap on a row opens the boards screen
 * for that level. The leader comes from best attempts seeded straight into the database. Rebinding
 * a row checks that the leader does not survive recycling.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.widget.ProfilePictureView;
import com.meldafen.tamizhini.andver.adapter.LevelRecyclerListAdapter;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewLevelsActivityTest {

    @Test
    public void levelRowsShowTheirDataAndLeaderAndATapOpensTheLevel() {
        // NEERODAI's boards are pk 3-5: fbA holds 300 + 300 over two boards, fbB 500 on one.
        DatabaseHandler tdb = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Argument order is board pk, player id, time, stars, points.
        tdb.insertOrUpdateBestAttempt(3, "fbA", "1", 1, 300);
        tdb.insertOrUpdateBestAttempt(4, "fbB", "2", 2, 500);
        tdb.insertOrUpdateBestAttempt(5, "fbA", "3", 1, 300);

        ViewLevelsActivity levels = Robolectric.buildActivity(ViewLevelsActivity.class).setup().get();
        RecyclerView list = levels.findViewById(R.id.recyclerViewLevels);
        assertEquals(5, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("நீரோடை", ((TextView) row.findViewById(R.id.level_name_listitem)).getText().toString());
        assertEquals("3 boards", ((TextView) row.findViewById(R.id.board_info_listitem)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.level_img)).getDrawable());
        // fbA leads with 600 points against fbB's 500.
        assertEquals("fbA", ((ProfilePictureView) row.findViewById(R.id.level_lead_profile_pic)).getProfileId());
        // The first level has no attempts, so its row shows no leader.
        assertNull(((ProfilePictureView) list.getChildAt(0).findViewById(R.id.level_lead_profile_pic)).getProfileId());

        // Taps the row's centre in list coordinates. DOWN at 0 and UP at 50 ms make a short tap
        // rather than a long press.
        float x = row.getLeft() + row.getWidth() / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent next = shadowOf(levels).getNextStartedActivity();
        assertEquals(ViewBoardsActivity.class.getName(), next.getComponent().getClassName());
        ViewBoardsActivity boards = Robolectric.buildActivity(ViewBoardsActivity.class, next).setup().get();
        // The boards screen shows the tapped row's level name, so the right position went into the
        // intent.
        assertEquals("நீரோடை", ((TextView) boards.findViewById(R.id.level_name)).getText().toString());

        // The leader's row, recycled for a level without a leader, shows none.
        ((LevelRecyclerListAdapter) list.getAdapter()).onBindViewHolder((LevelRecyclerListAdapter.MyViewHolder) list.getChildViewHolder(row), 0);
        assertNull(((ProfilePictureView) row.findViewById(R.id.level_lead_profile_pic)).getProfileId());
    }
}
