package com.meldafen.tamizhini.andver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.adapter.LevelBoardsAdapter;
import com.meldafen.tamizhini.andver.model.BoardModel;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

public class ViewBoardsActivity extends MyBaseSalesActivity {
    public static final String ARG_LEVEL_NUMBER = "level_id";
    static final String TAG = ViewBoardsActivity.class.getSimpleName();
    public static final int PLAY_BOARD_REQUEST = 1;
    private LevelBoardsAdapter mLevelBoardsAdapter;
    /**
     * Result of the last finished board: 1 means success, and 0 is used when the extra is absent.
     */
    private int playRes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_levels);

        ImageView levelImage = (ImageView) findViewById(R.id.level_logo);
        TextView levelNameText = (TextView) findViewById(R.id.level_name);

        Integer mLvlNumber = 0;
        if (getIntent().hasExtra(ARG_LEVEL_NUMBER)) {
            OLog.w(TAG, "Load level: " + getIntent().getExtras().getInt(ARG_LEVEL_NUMBER));
            mLvlNumber = getIntent().getExtras().getInt(ARG_LEVEL_NUMBER);
        }

        LevelModel mLevelDetails = TamilGameUtil.getLevelBoards(this, mLvlNumber);
        mLevelDetails.setRestricted(false);
        // The logo is found by name; for example, level 3 uses drawable level_3.
        int imageResource = TamilGameUtil.getDrawableResourceByName(this, "level_" + mLevelDetails.getLevelID());

        levelImage.setImageResource(imageResource);
        levelNameText.setText(mLevelDetails.getLevelName());

        GridView gameBoardGridView = (GridView) findViewById(R.id.gameBoardsGridView);
        // A level with boards shows the grid; an empty one hides the grid and keeps the
        // coming-soon text.
        if (mLevelDetails.getBoards().size() > 0) {
            findViewById(R.id.soonTextView).setVisibility(View.GONE);
        } else {
            gameBoardGridView.setVisibility(View.GONE);
        }

        // Both start hidden; the unlock button comes back only for an unpurchased KURALINITHU
        // level.
        findViewById(R.id.needRegisterTextView).setVisibility(View.GONE);
        findViewById(R.id.btnUnlockKuralinithu).setVisibility(View.GONE);
        if (mLevelDetails.getLevelID() == LevelModel.KURALINITHU && !hasBoughtKuralinithu()) {
            mLevelDetails.setRestricted(true);
            findViewById(R.id.btnUnlockKuralinithu).setVisibility(View.VISIBLE);
        }

        if (mLevelDetails.getLevelID() == LevelModel.NEERODAI || mLevelDetails.getLevelID() == LevelModel.THIRAIVAANAM) {
            String userEmail = TamilGameUtil.getCurUserEmail(this);
            if (userEmail.equals("test@test.com")) {
                mLevelDetails.setRestricted(true);
            }
        }

        // The adapter gets the level with its restriction already decided.
        mLevelBoardsAdapter = new LevelBoardsAdapter(this, mLevelDetails);
        gameBoardGridView.setAdapter(mLevelBoardsAdapter);
        showAd(R.id.gameAdView);
    }

    public void loadGameBoard(BoardModel mBoard, int levelId) {
        OLog.w(TAG, String.format("loadGameBoard(%s)", mBoard));
        Intent mIntent = new Intent();

        mIntent.setClass(getBaseContext(), FlipBoardActivity.class);
        
        // This second setClass replaces the first, so GameMidActivity is started; the extras still
        // use FlipBoardActivity's keys.
        mIntent.setClass(getBaseContext(), GameMidActivity.class);
        mIntent.putExtra(FlipBoardActivity.ARG_BOARD_ID, mBoard.getId());
        mIntent.putExtra(FlipBoardActivity.ARG_BOARD_PK, mBoard.getPk());
        mIntent.putExtra(FlipBoardActivity.ARG_BOARD_CODE, mBoard.getCode());
        mIntent.putExtra(FlipBoardActivity.ARG_BOARD_TITLE, mBoard.getBoardTitle());
        mIntent.putExtra(FlipBoardActivity.ARG_BOARD_LVL_ID, levelId);
        // Request code 1 equals PLAY_BOARD_REQUEST, which onActivityResult checks.
        startActivityForResult(mIntent, 1);
        // Called right after starting the activity so the slide-in transition applies to it.
        overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OLog.v(TAG, String.format("Called: onActivityResult(%s, %s, %s)", requestCode, resultCode, data));
        // recreate runs onCreate again, reloading the level's boards so progress from the board
        // just played shows.
        super.recreate();
        mLevelBoardsAdapter.notifyDataSetChanged();
        if (requestCode == PLAY_BOARD_REQUEST) {
            // The result is read only for this request code and only if the extra is present.
            if (data != null && data.hasExtra(GameMidActivity.ARG_BOARD_RESULT)) {
                playRes = data.getIntExtra(GameMidActivity.ARG_BOARD_RESULT, 0);
                OLog.w(TAG, "res " + String.valueOf(playRes));
                if (playRes == 1) {
                    OLog.w(TAG, "Board play was success");
                }
            }
        }
    }
}
