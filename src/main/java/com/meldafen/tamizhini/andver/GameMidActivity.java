/*
 * Shows a word board's pre-game screen, launches the play screen, and then shows the result it
 * returns. onCreate reads the board arguments from the Intent, loads every board word into
 * gameWords and works out the pass and two-star scores. It also fills in the level, tip and leader
 * views. onStartClick starts FlipBoardActivity for a result, and onActivityResult then reads the
 * stored board result, fills the two ViewFlipper lists and starts a countdown that blocks back
 * navigation until it ends. It also posts pending attempts to the server through saveAttempts.
 * Buttons route through onClick to go back, flip between the result pages or recreate the
 * activity.
 */
package com.meldafen.tamizhini.andver;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.login.widget.ProfilePictureView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldafen.tamizhini.andver.adapter.BoardResultListAdapter;
import com.meldafen.tamizhini.andver.adapter.FoundWordAdapter;
import com.meldafen.tamizhini.andver.model.BoardLeadModel;
import com.meldafen.tamizhini.andver.model.BoardResultModel;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.model.UserBoardAttemptModel;
import com.meldafen.tamizhini.andver.model.UserModel;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.SyncUtils;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for the back, found-words, restart and view-board buttons that onCreate
 * registers.
 */
public class GameMidActivity extends MyBaseSalesActivity implements View.OnClickListener {

    /**
     * Intent extra key for the board number within its level; onCreate loads a board only when
     * this extra is present.
     */
    public static String ARG_BOARD_ID = "board_id";
    /**
     * Request code for the play screen; goBack and the no-result branch of onActivityResult also
     * send it back as their result code.
     */
    public static final int PLAY_BOARD_REQUEST = 1;
    /**
     * Result extra key: -1 when the user backs out from here, 0 when the play screen returned
     * nothing usable.
     */
    public static String ARG_BOARD_RESULT = "board_res";
    static final String TAG = "GameMidActivity";
    /**
     * Pads the seconds shown in time_box to two characters, so 5 shows as " 5".
     */
    private static final String COUNTER_FORMAT = "%2d";
    /**
     * Milliseconds left on the result countdown; onActivityResult starts the timer from it, each
     * tick overwrites it, and it is 10 seconds by default.
     */
    protected long cur_game_time = (10 * 1000);
    private ViewFlipper viewFlipper;
    private TextView statusStageTextView;
    private TextView boardNoTextView;
    private TextView boardWordsTotalTextView;
    private TextView forOneStarTextView;
    private TextView forTwoStarTextView;
    private TextView forThreeStarTextView;
    private TextView forLeadershipTextView;
    private TextView tipTextView;
    private TextView leadScoreTextView;
    private TextView labelLeadTextView;
    private Button startBtn;
    private ImageButton restartBtn;
    private TextView time_box;
    private ProgressBar mOnWaitProgressBar;
    private ImageButton mBackBtn;
    private ImageButton mShowFoundWordsBtn;
    private ImageButton mViewBoardIBtn;
    private ListView resultListView;
    private ListView foundWordListView;
    private RatingBar mRatingBar;
    private RatingBar mLeaderRatingBar;
    private CountDownTimer mGameTimer;
    private ImageButton mRetryTimeFreeBtn;
    private ScrollView midScrollView;
    private int level_id = 0;
    private int board_id = 0;
    private int board_pk = 0;
    /**
     * Cleared when a play result comes back and set again only when the countdown ends; goBack
     * does nothing while it is false.
     */
    private boolean can_go_back = true;
    private String board_codename = "l1b1";
    private String board_title = "test";
    private BoardResultListAdapter resultListAdapter = null;
    private FoundWordAdapter foundWordAdapter = null;
    /**
     * One formatted line per word length that has any words, built by addResultWordsFoundCount and
     * shown through resultListAdapter.
     */
    private List<String> resultWordsFoundCount = new ArrayList<>();
    private BoardResultModel boardResult = null;
    /**
     * Every board word mapped to its points; since words are keys, a word listed twice keeps the
     * score of its last put, which is from the shorter list because WL2 loads last.
     */
    private Map<String, Integer> gameWords = new HashMap<>();
    private int curLevel;
    private int curScore;
    private int maxScore;
    /**
     * Score for one star: maxScore times gameWinPercentage over 100, truncated by integer
     * division.
     */
    private int winScore;
    private int gameWinPercentage;
    /**
     * Filled with word length, found count and total count, in that order.
     */
    private String WORDS_FOUND_FORMAT = "%2d Letter Words found: %2d / %2d";
    private int star2Score;
    /**
     * Board definition from TamilGameUtil.getBoardCode, holding the WL2 to WL11 word lists and an
     * optional boardTips, and read by the score helpers.
     */
    JSONObject game_code;
    private int totalWords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // setup come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_mid);
        ImageView levelLogoImageView = (ImageView) findViewById(R.id.level_logo);
        TextView levelNameTextView = (TextView) findViewById(R.id.level_name);

        // Any exception from the ad-free or timer-free checks is only logged, and setup continues
        // with those views left as laid out.
        try {
            if (isAdFreeUser()) {
                findViewById(R.id.gameAdView).setVisibility(View.GONE);
                findViewById(R.id.buyAdFreeBtn).setVisibility(View.GONE);
                cur_game_time = 10 * 1000;
            }
            if (isTimerFreeUser()) {
                findViewById(R.id.buyTimerFreezeBtn).setVisibility(View.GONE);
            }
        } catch (NullPointerException npe) {
            OLog.printStkTrace(npe);
        } catch (Exception e) {
            OLog.printStkTrace(e);
        }

        midScrollView = (ScrollView) findViewById(R.id.midScrollView);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        time_box = (TextView) findViewById(R.id.waitTimeTextView);
        statusStageTextView = (TextView) findViewById(R.id.textViewStatusStage);
        statusStageTextView.setVisibility(View.INVISIBLE);
        boardNoTextView = (TextView) findViewById(R.id.textViewBoardNo);
        boardWordsTotalTextView = (TextView) findViewById(R.id.textViewBoardWordsTotal);
        forOneStarTextView = (TextView) findViewById(R.id.textViewForOneStar);
        forTwoStarTextView = (TextView) findViewById(R.id.textViewForTwoStar);
        forThreeStarTextView = (TextView) findViewById(R.id.textViewForThreeStar);
        forLeadershipTextView = (TextView) findViewById(R.id.textViewForLeadership);
        tipTextView = (TextView) findViewById(R.id.textViewTip);
        leadScoreTextView = (TextView) findViewById(R.id.textViewLeadScore);
        labelLeadTextView = (TextView) findViewById(R.id.labelLead);
        startBtn = (Button) findViewById(R.id.startButton);
        restartBtn = (ImageButton) findViewById(R.id.btnRestartGame);
        mOnWaitProgressBar = (ProgressBar) findViewById(R.id.onWaitProgressBar);
        resultListView = (ListView) findViewById(R.id.resListView);
        foundWordListView = (ListView) findViewById(R.id.wordsListView);
        mRatingBar = (RatingBar) findViewById(R.id.resultRatingBar);
        mLeaderRatingBar = (RatingBar) findViewById(R.id.ratingBarLeader);
        mBackBtn = (ImageButton) findViewById(R.id.btnGoBack);
        mShowFoundWordsBtn = (ImageButton) findViewById(R.id.btnResViewWords);
        mBackBtn.setOnClickListener(this);
        mShowFoundWordsBtn.setOnClickListener(this);
        restartBtn.setOnClickListener(this);
        mViewBoardIBtn = (ImageButton) findViewById(R.id.iBtnViewBoard);
        mViewBoardIBtn.setOnClickListener(this);
        ProfilePictureView boardLeadProfilePicView = (ProfilePictureView) findViewById(R.id.board_lead_profile_pic);

        OLog.i(TAG, "Read user progress at GameMidActivity.onCreate()");

        // Without the board id extra, the word list, score targets and level views are not filled
        // in and keep their defaults.
        if (getIntent().hasExtra(ARG_BOARD_ID)) {
            Bundle bundle = getIntent().getExtras();
            board_id = bundle.getInt(ARG_BOARD_ID);
            board_pk = bundle.getInt(ARG_BOARD_PK);
            board_codename = bundle.getString(ARG_BOARD_CODE);
            board_title = bundle.getString(ARG_BOARD_TITLE);
            level_id = bundle.getInt(ARG_BOARD_LVL_ID);
            if (level_id == LevelModel.POONGA) {
                findViewById(R.id.storeBox).setVisibility(View.GONE);
            }

            List<LevelModel> gameLevels = TamilGameUtil.getGameLevels(this);

            OLog.w(TAG, String.format("Board Args (%s, %s, %s, %s, %s)",
                    board_id, board_pk, board_codename, board_title, level_id));

            // Each level whose id matches level_id fills the stage name, logo, level name and
            // board-of-count text; the logo drawable is found by the name level_ plus the id, e.g.
            // level_3.
            for (LevelModel levelModel : gameLevels) {
                if (levelModel.getLevelID() == level_id) {
                    statusStageTextView.setText(String.format(getString(R.string.format_stage_name),
                            levelModel.getLevelName()));
                    levelLogoImageView.setImageResource(
                            TamilGameUtil.getDrawableResourceByName(this, "level_" + levelModel.getLevelID()));
                    levelNameTextView.setText(levelModel.getLevelName());
                    boardNoTextView.setText(String.format(getString(R.string.format_board_no), board_id, levelModel.getBoardCount()));
                }
            }

            // getJSONArray throws if any WL list is missing, which skips every later step in this
            // block, including the score targets, tip and leader views.
            try {
                game_code = TamilGameUtil.getBoardCode(mContext, board_codename);

                // Lists load from 11-letter words down to 2-letter ones, each word getting its
                // length's default points unless it carries its own.
                loadBoardWords(game_code.getJSONArray("WL11"), POINT_DEF_11);
                loadBoardWords(game_code.getJSONArray("WL10"), POINT_DEF_10);
                loadBoardWords(game_code.getJSONArray("WL9"), POINT_DEF_9);
                loadBoardWords(game_code.getJSONArray("WL8"), POINT_DEF_8);
                loadBoardWords(game_code.getJSONArray("WL7"), POINT_DEF_7);
                loadBoardWords(game_code.getJSONArray("WL6"), POINT_DEF_6);
                loadBoardWords(game_code.getJSONArray("WL5"), POINT_DEF_5);
                loadBoardWords(game_code.getJSONArray("WL4"), POINT_DEF_4);
                loadBoardWords(game_code.getJSONArray("WL3"), POINT_DEF_3);
                loadBoardWords(game_code.getJSONArray("WL2"), POINT_DEF_2);

                maxScore = TamilGameUtil.getGameScore(game_code);
                gameWinPercentage = TamilGameUtil.getGameWinPercentage(game_code);
                // Truncation example: maxScore 255 with 33 percent gives 8415 / 100 = 84.
                winScore = (maxScore * gameWinPercentage) / 100;
                // The two-star percentage is derived from the pass percentage and then applied to
                // maxScore in the same way.
                star2Score = (maxScore * TamilGameUtil.getGameStar2Percentage(gameWinPercentage)) / 100;

                OLog.i(TAG, "maxScore: " + maxScore);
                OLog.i(TAG, "winScore: " + winScore);
                OLog.i(TAG, "star2Score: " + star2Score);

                boardWordsTotalTextView.setText(String.format(getString(R.string.format_board_total_words), gameWords.size()));
                forOneStarTextView.setText(String.format(getString(R.string.format_board_one_star), winScore));
                forTwoStarTextView.setText(String.format(getString(R.string.format_board_two_star), star2Score));
                // Three stars asks for every word, so it shows the word count rather than a score.
                forThreeStarTextView.setText(String.format(getString(R.string.format_board_three_star), gameWords.size()));

                // Tips store spaces as %20, which are turned back into spaces; an absent or empty
                // tip hides the tip line.
                if (game_code.has("boardTips")
                        && !TextUtils.isEmpty(game_code.getString("boardTips")))
                    tipTextView.setText("Tip: " + game_code.getString("boardTips").replaceAll("%20", " "));
                else tipTextView.setVisibility(View.GONE);

                /* read the board's best attempt to show the leader */
                BoardLeadModel ld = tdb.getBestAttempt(board_pk);
                // The score to beat for the lead is the higher of the pass score and the leader's
                // score: with a pass score of 100, a leader at 140 gives 140 and a leader at 80
                // gives 100.
                if (ld != null) {
                    int forLeaderShipScore = winScore;
                    if (ld.getScore() > winScore)
                        forLeaderShipScore = ld.getScore();

                    leadScoreTextView.setText(String.valueOf(ld.getScore()));
                    mLeaderRatingBar.setRating(ld.getStar());
                    boardLeadProfilePicView.setProfileId(ld.getFbId());
                    forLeadershipTextView.setText(String.format(getString(R.string.format_board_leader), forLeaderShipScore));
                } else {
                    // With no stored best attempt, the leader widgets become invisible but keep
                    // their layout space.
                    labelLeadTextView.setVisibility(View.INVISIBLE);
                    leadScoreTextView.setVisibility(View.INVISIBLE);
                    mLeaderRatingBar.setVisibility(View.INVISIBLE);
                    boardLeadProfilePicView.setVisibility(View.INVISIBLE);
                }

            } catch (JSONException je) {
                OLog.printStkTrace(je);
            }

        }

        // Runs whether or not a board was loaded.
        showNativeExpressAd(R.id.gameAdView);

    }

    /**
     * Passes the board arguments, the word count and the derived score targets to
     * FlipBoardActivity, stamped with the current time in epoch milliseconds. It then waits for
     * the result under PLAY_BOARD_REQUEST, and the slide transition must follow
     * startActivityForResult to apply to it.
     */
    public void onStartClick(View v) {

        OLog.e(TAG, "Do something");
        Intent myIntent = new Intent();
        myIntent.setClass(getBaseContext(), FlipBoardActivity.class);
        myIntent.putExtra(FlipBoardActivity.ARG_BOARD_ID, board_id);
        myIntent.putExtra(FlipBoardActivity.ARG_BOARD_PK, board_pk);
        myIntent.putExtra(FlipBoardActivity.ARG_BOARD_CODE, board_codename);
        myIntent.putExtra(FlipBoardActivity.ARG_BOARD_TITLE, board_title);
        myIntent.putExtra(FlipBoardActivity.ARG_BOARD_LVL_ID, level_id);
        myIntent.putExtra(FlipBoardActivity.ARG_BOARD_WORDCOUNT, gameWords.size());
        myIntent.putExtra(FlipBoardActivity.ARG_MAX_SCORE, maxScore);
        myIntent.putExtra(FlipBoardActivity.ARG_PASS_SCORE, winScore);
        myIntent.putExtra(FlipBoardActivity.ARG_STAR2_SCORE, star2Score);
        myIntent.putExtra(FlipBoardActivity.ARG_ATTEMPT_DATE, new Date().getTime());
        startActivityForResult(myIntent, PLAY_BOARD_REQUEST);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    /**
     * Recreation runs onCreate again on a fresh instance, so gameWords, the result lines and
     * can_go_back start over.
     */
    public void onRestartClick() {
        super.recreate();
    }

    /**
     * Adds each entry's "w" word in one length list to gameWords: with default 3, an entry without
     * "p" scores 3 and one with "p" of 5 scores 5. An entry lacking "w" throws JSONException to
     * the caller.
     */
    private void loadBoardWords(JSONArray boardWordArray, int score) throws JSONException {

        int cur_len_words_len = boardWordArray.length();

        for (int i = 0; i < cur_len_words_len; i++) {
            String _word_item = boardWordArray.getJSONObject(i).getString("w");

            int _score;

            // a word's own "p" value overrides the default score of its length
            if (boardWordArray.getJSONObject(i).has("p")) {
                _score = boardWordArray.getJSONObject(i).getInt("p");
            } else {
                _score = score;
            }
            gameWords.put(_word_item, _score);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Reports -1 under ARG_BOARD_RESULT and closes, but only when can_go_back allows it, so back
     * presses are ignored during the result countdown.
     */
    private void goBack() {
        if (can_go_back) {
            Intent tentIntent = new Intent();
            tentIntent.putExtra(ARG_BOARD_RESULT, -1);
            // The request code constant doubles as the result code, so the caller receives
            // PLAY_BOARD_REQUEST rather than RESULT_OK and must read the extra.
            setResult(PLAY_BOARD_REQUEST, tentIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        OLog.w(TAG, "onClick: " + String.valueOf(v.getId()));

        // Each button registered in onCreate needs a case here; any other id does nothing.
        switch (v.getId()) {
            case R.id.btnGoBack:
                goBack();
                break;
            case R.id.btnResViewWords:
                OLog.w(TAG, "onClick.call showFoundWordList()");
                showFoundWordList();
                break;
            case R.id.btnRestartGame:
                onRestartClick();
                break;
            case R.id.iBtnViewBoard:
                showGameBoard();
                break;
        }

    }

    /**
     * Builds a timer with one-second steps that copies the remaining time into cur_game_time and
     * time_box and calls onTimerFinished at the end; the caller must start it.
     */
    private CountDownTimer getCountDownTimer(long game_time) {
        return new CountDownTimer(game_time, 1000) {

            public void onTick(long millisUntilFinished) {
                cur_game_time = millisUntilFinished;
                // Shows only the seconds within the current minute: 65000 ms is 65 s minus 1 min ×
                // 60 = 5, shown as " 5".
                time_box.setText("" + String.format(COUNTER_FORMAT,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                onTimerFinished();
            }
        };
    }

    /**
     * Ends the countdown phase: back navigation is allowed again and the back, found-words and
     * restart buttons that onActivityResult hid come back.
     */
    private void onTimerFinished() {
        can_go_back = true;
        mOnWaitProgressBar.setVisibility(View.GONE);
        time_box.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mShowFoundWordsBtn.setVisibility(View.VISIBLE);
        restartBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the ViewFlipper forward to the found-words page sliding in from the right;
     * showGameBoard moves back with mirrored slides.
     */
    private void showFoundWordList() {
        OLog.w(TAG, "showFoundWordList()");
        viewFlipper.setInAnimation(this, R.anim.slide_in_from_right);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
        viewFlipper.showNext();
    }

    private void showGameBoard() {
        viewFlipper.setInAnimation(this, R.anim.slide_in_from_left);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_to_right);
        viewFlipper.showPrevious();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OLog.v(TAG, String.format(".onActivityResult(%s, %s, %s)", requestCode, resultCode, data));
        // Back stays blocked from here; on the result path only onTimerFinished lifts it, and on
        // the other path the activity finishes anyway.
        can_go_back = false;
        if (requestCode == PLAY_BOARD_REQUEST) {
            startBtn.setVisibility(View.GONE);
            restartBtn.setVisibility(View.VISIBLE);
            if (data != null) {
                if (data.hasExtra(ARG_BOARD_RESULT))
                    OLog.v(TAG, "data.hasExtra(ARG_BOARD_RESULT)" + data.hasExtra(ARG_BOARD_RESULT));
                else OLog.v(TAG, "data.hasExtra(ARG_BOARD_RESULT): no result");
            } else {
                OLog.e(TAG, "no return data");
            }
            // Only the presence of the extra is checked; the figures shown come from
            // TamilGameUtil.readBoardResultFile, not from the Intent.
            if (data != null && data.hasExtra(ARG_BOARD_RESULT)) {
                midScrollView.setVisibility(View.GONE);
                viewFlipper.setVisibility(View.VISIBLE);
                SyncUtils.CreateSyncAccount(this.getBaseContext());
                SyncUtils.TriggerRefresh();
                boardResult = TamilGameUtil.readBoardResultFile(this);

                mRatingBar.setProgress(boardResult.star);

                // One line per word length from 2 to 15 with that length's total and found counts;
                // lengths with no words on the board add no line.
                addResultWordsFoundCount(2, boardResult.t2, boardResult.f2);
                addResultWordsFoundCount(3, boardResult.t3, boardResult.f3);
                addResultWordsFoundCount(4, boardResult.t4, boardResult.f4);
                addResultWordsFoundCount(5, boardResult.t5, boardResult.f5);
                addResultWordsFoundCount(6, boardResult.t6, boardResult.f6);
                addResultWordsFoundCount(7, boardResult.t7, boardResult.f7);
                addResultWordsFoundCount(8, boardResult.t8, boardResult.f8);
                addResultWordsFoundCount(9, boardResult.t9, boardResult.f9);
                addResultWordsFoundCount(10, boardResult.t10, boardResult.f10);
                addResultWordsFoundCount(11, boardResult.t11, boardResult.f11);
                addResultWordsFoundCount(12, boardResult.t12, boardResult.f12);
                addResultWordsFoundCount(13, boardResult.t13, boardResult.f13);
                addResultWordsFoundCount(14, boardResult.t14, boardResult.f14);
                addResultWordsFoundCount(15, boardResult.t15, boardResult.f15);

                // These buttons stay hidden until the countdown ends and onTimerFinished shows
                // them again.
                mBackBtn.setVisibility(View.GONE);
                mShowFoundWordsBtn.setVisibility(View.GONE);
                restartBtn.setVisibility(View.GONE);
                viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

                mGameTimer = getCountDownTimer(cur_game_time);
                mGameTimer.start();

                // Adapters are attached only after all result lines are added, so
                // resultWordsFoundCount is complete when first shown.
                resultListAdapter = new BoardResultListAdapter(this,
                        R.layout.text_view, resultWordsFoundCount);
                resultListView.setAdapter(resultListAdapter);
                foundWordAdapter = new FoundWordAdapter(this,
                        R.layout.text_view, boardResult.gameWordsFound, true, null);
                foundWordListView.setAdapter(foundWordAdapter);
                // send pending attempts to the server
                saveAttempts();

            } else {
                // No data or no result extra means nothing usable came back, so this screen closes
                // and reports 0.
                Intent tentIntent = new Intent();
                tentIntent.putExtra(ARG_BOARD_RESULT, 0);
                setResult(PLAY_BOARD_REQUEST, tentIntent);
                finish();
            }
        }
    }

    /**
     * Adds a line such as " 3 Letter Words found:  4 / 10" for length 3 with 4 found of 10; a
     * total of 0 adds nothing.
     */
    private void addResultWordsFoundCount(int len, int total, int done) {
        if (total > 0)
            resultWordsFoundCount.add(String.format(WORDS_FOUND_FORMAT, len,
                    done, total));
    }

    /**
     * Uploads the current user's pending attempts and uses the reply to update local attempt rows
     * and the best attempt per board. It returns without a request for the built-in test account,
     * when nothing is pending or when no service URL is available. The request joins the
     * AppController queue, and its listeners run after this method has returned.
     */
    private void saveAttempts() {
        OLog.v(TAG, ".saveAttempts()");

        String curEmail = TamilGameUtil.getCurUserEmail(this);
        // The built-in test account's attempts are never uploaded.
        if (curEmail.equals("test@test.com")) {
            OLog.i(TAG, "temp user. Skipping save...");
            return;
        }

        final UserModel curUser = tdb.getUserByEmail(curEmail);

        int curUserId = tdb.getUserLocalIdByEmail(curEmail);
        List<UserBoardAttemptModel> attempts = tdb.getPendingAttempts(curUserId);

        if (attempts.size() == 0) {
            OLog.i(TAG, "Nothing to save...");
            return;
        }

        final Gson gs = new Gson();
        // The attempt list is serialized to one JSON string and sent as a string value under data,
        // not as a nested array.
        final String data = gs.toJson(attempts);
        OLog.i(TAG, "Found unsaved attempts: " + attempts.size());
        OLog.i(TAG, "data: " + data);

        String restServiceUrl = (new TamilGameUtil()).getRestServiceUrl(this);
        // A null service URL is taken to mean no network, and nothing is sent.
        if (restServiceUrl == null) {
            OLog.i(TAG, "Net not available...");
            return;
        }

        JSONObject bundle = new JSONObject();
        try {
            bundle.put("data", data);
            bundle.put("twg_user_id", curUser.getIsReg());
        } catch (JSONException je) {
            OLog.printStkTrace(je);
        }

        final String url = restServiceUrl + "/rattempt/save";

        OLog.i(TAG, "Url found: " + url);

        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST,
                url, bundle,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        OLog.v(TAG, "response: " + response.toString());
                        // A reply without data is ignored, so no local record is updated.
                        if (!response.has("data"))
                            return;
                        try {
                            JSONObject _data = response.getJSONObject("data");

                            // The reply's data object carries the saved attempts as a JSON string
                            // that Gson parses back into the same model list, plus best_attempt_b
                            // as a JSON string of an object keyed by board pk.
                            String _savedAttempts = _data.getString("data");

                            List<UserBoardAttemptModel> attempts = gs.fromJson(_savedAttempts,
                                    new TypeToken<List<UserBoardAttemptModel>>() {
                                    }.getType());
                            // Each saved attempt updates its local row by attempt pk with the
                            // board key, the attempt time as a string, the stars and the score
                            // sent back.
                            for (UserBoardAttemptModel attempt : attempts) {
                                tdb.updateUserAttemptFk(attempt.getAttemptPk(), attempt.getBoardFk(),
                                        String.valueOf(attempt.getAttemptedOn()),
                                        attempt.getStar(), attempt.getScore());
                            }

                            // insert or update the best attempts from the response

                            String _lb = _data.getString("best_attempt_b");
                            JSONObject best_b = new JSONObject(_lb);
                            OLog.v(TAG, "best_b: " + best_b.toString());
                            Iterator<String> i = best_b.keys();
                            String boardPk;
                            // Keys are board pks as decimal strings, and values that are not
                            // objects are skipped. A non-numeric key throws from Integer.valueOf
                            // and, like a JSON error, ends the loop, leaving later boards
                            // unchanged while earlier updates stay.
                            while (i.hasNext()) {
                                boardPk = i.next();
                                if (best_b.get(boardPk) instanceof JSONObject) {
                                    JSONObject cLeader = (JSONObject) best_b.get(boardPk);
                                    tdb.insertOrUpdateBestAttempt(Integer.valueOf(boardPk), cLeader.getString("fb_id"), cLeader.getString("attempt_on"),
                                            cLeader.getInt("star"), cLeader.getInt("score"));
                                }
                            }
                        } catch (JSONException je) {
                            OLog.printStkTrace(je);
                        } catch (Exception e) {
                            OLog.printStkTrace(e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, and no local record is changed.
                        OLog.e(TAG, "VolleyError: " + error.toString());
                        if (OLog.DO_LOG) {
                            error.getCause();
                        }
                        OLog.printStkTrace(error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(loginRequest);

    }

}
