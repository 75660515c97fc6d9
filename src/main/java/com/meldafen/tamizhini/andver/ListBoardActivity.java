/*
 * Lists the boards of one game level and starts play on a chosen board. The navigation drawer is
 * filled from the level list that TamilGameUtil reads. A tap on a drawer row swaps a
 * ListBoardsFragment for that row's position into the content frame and closes the drawer. A
 * chosen board comes back through loadGameBoard, which packs the board's fields into an intent for
 * GameMidActivity using the shared ARG_ keys of MyBaseActivity.
 */
package com.meldafen.tamizhini.andver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meldafen.tamizhini.andver.adapter.NavDrawerListAdapter;
import com.meldafen.tamizhini.andver.fragments.ListBoardsFragment;
import com.meldafen.tamizhini.andver.model.BoardModel;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

/**
 * The boards of one level at a time, the level chosen from a navigation drawer.
 */
public class ListBoardActivity extends MyBaseSalesActivity {
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_board);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new NavDrawerListAdapter(this, TamilGameUtil.getGameLevels(this)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNavigationDrawerItemSelected(position);
            }
        });
        // On a fresh start the first level is shown. After recreation the fragment manager
        // restores the fragment already in the frame, so replacing it here would reset the screen
        // to level 0 and lose the level the user had open.
        if (savedInstanceState == null) {
            onNavigationDrawerItemSelected(0);
        }
    }

    public void onNavigationDrawerItemSelected(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, ListBoardsFragment.newInstance(position)).commit();
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens the board for play as a request for a result, with PLAY_BOARD_REQUEST as the request
     * code. levelId travels with the board's pk, id, code and title. The override right after the
     * start sets the slide-in animation for this transition.
     */
    public void loadGameBoard(BoardModel mBoard, int levelId) {
        Intent mIntent = new Intent(getBaseContext(), GameMidActivity.class);
        mIntent.putExtra(ARG_BOARD_ID, mBoard.getId());
        mIntent.putExtra(ARG_BOARD_PK, mBoard.getPk());
        mIntent.putExtra(ARG_BOARD_CODE, mBoard.getCode());
        mIntent.putExtra(ARG_BOARD_TITLE, mBoard.getBoardTitle());
        mIntent.putExtra(ARG_BOARD_LVL_ID, levelId);
        startActivityForResult(mIntent, GameMidActivity.PLAY_BOARD_REQUEST);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
