/*
 * Runs one timed round of a word game on a 6×6 letter grid. The player drags across adjacent cells
 * to build a guess, and lifting the finger scores it. onCreate loads a JSON board code. initGame
 * fills gameWords with point values and builds the grid cells, while bundled string arrays supply
 * a wider dictionary. A touch listener installed in onResume passes cell hits to onCellPress, and
 * on release checkResult sorts the guess into repeat, board word, dictionary word or unknown word,
 * updating score, stars, found lists and remaining time through setGameProgress and addGameTime. A
 * CountDownTimer, rebuilt whenever time changes or play resumes, ends in onGameFinish, which
 * stores the results and returns a won or lost flag to the caller; a ViewFlipper swaps between the
 * board and the found-word list, pausing the timer while the list shows.
 */
package com.meldafen.tamizhini.andver;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meldafen.tamizhini.andver.adapter.FoundWordAdapter;
import com.meldafen.tamizhini.andver.adapter.GameBoardAdapter;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.BoardResultModel;
import com.meldafen.tamizhini.andver.model.CellModel;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.model.LevelSettingsModel;
import com.meldafen.tamizhini.andver.model.UserWordModel;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameBoard;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the constants interface lets the ARG_ keys, point values, star levels and board
 * dimensions be used unqualified; clicks from the found-list button, the found counter and the
 * board button all arrive in onClick.
 */
public class FlipBoardActivity extends MyBaseActivity
        implements View.OnClickListener, IMyGameConsts {

    /**
     * Screen-view tracker, fed only when IS_DEV is false.
     */
    private Tracker mTracker;

    /**
     * Read from file in onResume and written back in onPause; checkResult appends dictionary words
     * and unseen unknown guesses, so it has to be loaded before the first guess is scored.
     */
    protected List<UserWordModel> userWords;

    /**
     * Minutes and seconds, each padded to two digits; a tick at 65000 ms remaining reads "01:05".
     */
    private static final String COUNTER_FORMAT = "%02d:%02d";

    /**
     * Found count over total, shown in found_box before any word is found, for example "(0/42)"
     * for a 42-word board.
     */
    private static final String FOUND_FORMAT = "(%s/%s)";

    static final String TAG = "FlipBoardActivity";

    private int level_id=0;

    /**
     * The board fields keep these defaults when the intent carries no ARG_BOARD_ID, so the default
     * codename then decides which board code is loaded.
     */
    private int board_id=0;
    private int board_pk=0;
    private String board_codename = "l1b1";
    private String board_title = "test";

    private TextView time_box;
    private TextView res_box;
    private TextView score_box;
    private TextView found_box;

    private LinearLayout timerLayout;
    private ProgressBar mProgressBar;
    private RatingBar mRatingBar;
    private GridView gameGrid;
    private ListView foundWordListView;
    private ImageView progressImgView;
    private ImageView timerStatusImgView;

    /**
     * curImg is rebuilt from orgImg on every setBarProgress call, so orgImg stays the untouched
     * source image.
     */
    private Bitmap curImg;
    private Bitmap orgImg;

    /**
     * Board word to point value, filled by loadBoardWords; totalWords comes from the intent, not
     * from the size of this map.
     */
    private Map<String,Integer> gameWords = new HashMap<>();
    /**
     * Board words found so far, newest first; the same list backs foundWordAdapter, so each change
     * must be followed by notifyDataSetChanged.
     */
    private List<String> boardWordsFound = new ArrayList<>();
    /**
     * Dictionary words already accepted, kept only so checkResult can reject a second entry of the
     * same word.
     */
    private List<String> dictWordsFound = new ArrayList<>();
    /**
     * Bundled dictionary split by guess length, 2 to 11; isWordInDict searches only the list that
     * matches the current guess size.
     */
    private List<String> othWL2 = new ArrayList<>();
    private List<String> othWL3 = new ArrayList<>();
    private List<String> othWL4 = new ArrayList<>();
    private List<String> othWL5 = new ArrayList<>();
    private List<String> othWL6 = new ArrayList<>();
    private List<String> othWL7 = new ArrayList<>();
    private List<String> othWL8 = new ArrayList<>();
    private List<String> othWL9 = new ArrayList<>();
    private List<String> othWL10 = new ArrayList<>();
    private List<String> othWL11 = new ArrayList<>();
    /**
     * Extra accepted words, searched whatever the guess length.
     */
    private List<String> odict = new ArrayList<>();

    /**
     * maxScore, totalWords, passScore and star2Score come from the intent; curScore only grows
     * through setGameProgress.
     */
    private int maxScore,
                totalWords,
                passScore,
                star2Score,
                curScore;

    /**
     * 301000 ms, five minutes plus one second, so the first tick, a few milliseconds after start,
     * still reads 05:00; it is also the ceiling addGameTime clamps to.
     */
    private long max_game_time = 300*1000+1000;
    /**
     * Remaining milliseconds, refreshed on every tick; each new timer starts from this value,
     * which is how pausing keeps the time left.
     */
    private long cur_game_time = max_game_time;

    /**
     * While true, startGameTimer refuses to start and addGameTime only banks time in cur_game_time
     * without restarting the countdown.
     */
    private boolean timeFrozen = false;

    /**
     * animBlink fades in, out and in again (two reverse repeats) and then stops; animBlinkInfinite
     * keeps going until clearAnimation.
     */
    private Animation animBlink, animBlinkInfinite;

    /**
     * buttonWidth is one seventh of the screen width and sizes each grid cell in GameBoardAdapter
     * and in initGame.
     */
    private int buttonWidth,
                buttonTouchBorder;

    /**
     * A CountDownTimer counts from a fixed length, so changing the remaining time means cancelling
     * this one and building a new one from cur_game_time.
     */
    private CountDownTimer
            mGameTimer;

    /**
     * Stays null if getBoardCode throws while onCreate runs.
     */
    private JSONObject game_code;

    /**
     * showMsgToast swaps in a fresh text toast, and the custom-view toasts then reuse whichever
     * instance is current.
     */
    private Toast mToast;

    private ImageButton ibtn_view_found;

    public static int SHOW_PAUSE_REQUEST = 1;
    public static int SHOW_WON_REQUEST = 2;

    /**
     * onTouchEvent treats child 0 and child 1 as the two ends of the flipper; showFoundWordList
     * steps forward and showGameBoard steps back.
     */
    private ViewFlipper viewFlipper;
    /**
     * X position of the last ACTION_DOWN that reached the activity, compared against the matching
     * ACTION_UP.
     */
    private float lastX;

    // Game parent variables
    private int curLevel;

    /**
     * Created in initGame over boardWordsFound, so keepAndClearRes can notify it after each
     * insert.
     */
    private FoundWordAdapter foundWordAdapter = null;

    private String format_word_points;
    /**
     * Inflated once in onCreate and reused as custom toast views; the found-word layouts get their
     * point text set just before each show.
     */
    private View errorToastLayout,
            boardWordToastLayout,
            dictWordToastLayout;

    /**
     * Passed on as a string when the attempt is stored, both on a win and on a confirmed exit.
     */
    private long attemptDate;

    /**
     * Set once any star is earned, all board words are found, or a dictionary word lifts the score
     * to maxScore; onGameFinish reads it to pick the result.
     */
    private boolean gameWon = false;

    // Settings for each level
    SparseArrayCompat<LevelSettingsModel> levelSettings = new SparseArrayCompat<>();

    /**
     * Holds the selected cells and the guess letters; getGuessSize counts selected cells.
     */
    private TamilGameBoard board;
    /**
     * One result per activity: initGame fills the per-length totals, scoring fills found counts
     * and star, and onGameFinish writes it out.
     */
    private BoardResultModel boardResult = null;

    /**
     * Initialize the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Window features have to be requested before setContentView adds content, so title
        // removal and fullscreen come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flipboard);


        AppController application = (AppController) getApplication();

        mTracker = application.getGoogleAnalyticsDefaultTracker();
        firebaseAnalytics = application.getDefaultTracker();

        // Extras are read only when a board id is present; otherwise the field defaults, including
        // zero scores and counts, stay in place.
        if( getIntent().hasExtra(ARG_BOARD_ID) ) {
            Bundle extras = getIntent().getExtras();

            board_id = extras.getInt(ARG_BOARD_ID);
            board_pk = extras.getInt(ARG_BOARD_PK);
            board_codename = extras.getString(ARG_BOARD_CODE);
            board_title = extras.getString(ARG_BOARD_TITLE);
            level_id = extras.getInt(ARG_BOARD_LVL_ID);
            maxScore = extras.getInt(ARG_MAX_SCORE);
            totalWords = extras.getInt(ARG_BOARD_WORDCOUNT);
            passScore = extras.getInt(ARG_PASS_SCORE);
            star2Score = extras.getInt(ARG_STAR2_SCORE);
            attemptDate = extras.getLong(ARG_ATTEMPT_DATE);

            // Analytics events go out only in non-dev builds, tagged with the board codename and
            // id.
            if( !IS_DEV ) {
                // Tracker START
                mTracker.setScreenName(board_codename);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                // Tracker END

                // Firebase Analytics
                Bundle params = new Bundle();
                params.putString("sc", String.valueOf(board_id));
                firebaseAnalytics.logEvent("BoardPlay", params);
            }

            OLog.w(TAG, String.format(
                    "Board Args (%s, %s, %s, %s, %s)",
                    board_id, board_pk, board_codename, board_title, level_id));

        }

        OLog.w(TAG, "Load board code: " + board_codename);

        // A parse failure is logged and leaves game_code unset.
        try {
            game_code = TamilGameUtil.getBoardCode(mContext, board_codename);

            // Game Pk for BoardResult Row
            OLog.i(TAG, "board_pk:" + String.valueOf(board_pk));
        } catch (JSONException e) {
            OLog.printStkTrace(e);
        }

        setTitle(board_title);

        // board and boardResult must exist before initGame, which writes the word totals into
        // boardResult.
        board = new TamilGameBoard();

        // Keep one boardResult per activity
        boardResult = new BoardResultModel();

        // Looked up before initGameUI and initGame so the flipper is ready for the first swipe or
        // found-list click.
        viewFlipper = (ViewFlipper)this.findViewById(R.id.viewflipper);


        // UI Init
        initGameUI();

        // Game Init
        try {
            // initGameUI has already bound gameGrid, foundWordListView, found_box and buttonWidth,
            // all of which initGame uses.
            initGame();
        } catch (JSONException e) {
            OLog.printStkTrace(e);
        }

        // Strings
        format_word_points = this.getString(R.string.format_word_points);

        // Prepare a custom Toast
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        // This starting offset of 150 is replaced by 325 whenever a toast is shown.
        mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 150);

        LayoutInflater inflater = getLayoutInflater();

        errorToastLayout = inflater.inflate(
                R.layout.toast_unknown_word, (ViewGroup) findViewById(R.id.errorToastLayout));
        boardWordToastLayout = inflater.inflate(
                R.layout.toast_board_word, (ViewGroup) findViewById(R.id.layoutBoardWordToast));
        dictWordToastLayout = inflater.inflate(
                R.layout.toast_dict_word, (ViewGroup) findViewById(R.id.layoutDictWordToast));


        // Animations
        animBlink = new AlphaAnimation(0.0f, 1.0f);
        // 500 ms per fade with REVERSE and two repeats gives in, out, in over about 1.5 seconds.
        animBlink.setDuration(500); //You can manage the blinking time with this parameter
        animBlink.setRepeatMode(Animation.REVERSE);
        animBlink.setRepeatCount(2);

        animBlinkInfinite = new AlphaAnimation(0.0f, 1.0f);
        animBlinkInfinite.setDuration(500); //You can manage the blinking time with this parameter
        animBlinkInfinite.setRepeatMode(Animation.REVERSE);
        animBlinkInfinite.setRepeatCount(Animation.INFINITE);

        // Loads the banner into the gameAdView container through the base activity.
        showAd(R.id.gameAdView);
    }

    /**
     * Adds bonus time, capped at max_game_time: with 290000 ms left, a 20000 ms bonus gives 301000
     * ms, not 310000. The running timer is then swapped for one built from the new total.
     */
    private void addGameTime(long time){
        // A zero bonus, as passed by loadPrevResult, returns here and leaves the running timer
        // untouched.
        if( time==0 ) return;

        OLog.i(TAG, "Increase time by: " + String.valueOf(time));
        cur_game_time += time;
        if( cur_game_time > max_game_time ){
            cur_game_time = max_game_time;
        }

        OLog.i(TAG, "New game time: " + String.valueOf(cur_game_time));

        if( !timeFrozen ) {
            // Needs a timer already created, which startGameTimer does in onResume; while frozen
            // the extra time waits in cur_game_time for the next startGameTimer.
            mGameTimer.cancel();
            mGameTimer = getCountDownTimer(cur_game_time);
            mGameTimer.start();
        }
    }

    /**
     * Checks the current guess against the board words and the dictionary.
     */
    private void checkResult(){
        // A guess of fewer than two cells is ignored; the ACTION_UP handler then clears it without
        // any toast.
        if (board.getGuessSize() < 2 ) {
            return;
        }

        int word_point = 0;
        // res_box mirrors board.getGuessWord, so its text is the guess to score.
        String result = res_box.getText().toString();

        if( IS_DEV ) {
            word_point += 0;
        }

        // Repeats are checked first, so a word already accepted as a board or dictionary word
        // earns nothing a second time.
        if (boardWordsFound.contains(result)
                || dictWordsFound.contains(result) ) {
            showMsgToast(getString(R.string.found_already));
        } else if ( gameWords.containsKey(result) ) {

            // Mark the cells of the approved word
            setCellsForRes(gameGrid, 1);

            // Blink the update
            ibtn_view_found.startAnimation(animBlink);

            // Must run before keepAndClearRes, which empties the board and would make the guess
            // size zero.
            addFoundWordCountBySize();

            // The points come from gameWords, so a word carrying its own "p" value scores that
            // instead of the list default.
            word_point = gameWords.get(result);

            word_point += IS_DEV ? 0 : 0;
            showFoundWordToast(boardWordToastLayout, R.id.boardWordPointsTextView, word_point);

            // Passing true tells setGameProgress to count this word, which has not yet been added
            // to boardWordsFound.
            setGameProgress(word_point, ADD_GAME_TIME_KNOWN_WORD, true);

            // Shows size + 1 for the same reason: the word is added to the list only afterwards,
            // in keepAndClearRes.
            found_box.setText(String.format(this.getString(R.string.words_found_formatted), boardWordsFound.size()+1, totalWords));

            // keepAndClearRes() will handle the boardWordsFound.add()
            keepAndClearRes(result, 1);

            // Finding every board word sets the win flag, but play goes on until the timer ends.
            if( boardWordsFound.size() == totalWords ) {
                gameWon = true;
            }
        } else if ( isWordInDict(result) || odict.contains(result) ) {
            addGameTime(ADD_GAME_TIME_UNKNOWN_WORD);

            // Stored with its cells and a true flag so it is saved with the user words in onPause.
            appendUserFoundWord(new UserWordModel(board_pk, board.getGuessSize(), result, board.getGuessWordArr(), true));

            // Dictionary words score by length only, not by any board value.
            word_point = getDictWordPoint();

            setGameProgress(word_point, ADD_GAME_TIME_UNKNOWN_WORD, false);

            showFoundWordToast(dictWordToastLayout, R.id.dictWordPointsTextView, word_point);

            keepAndClearRes(result, 2);

            // A dictionary word that lifts the score to maxScore also counts as a win.
            if( curScore >= maxScore ) {
                gameWon = true;
            }
        } else{
            // Unknown guesses are kept with a false flag; contains relies on UserWordModel
            // equality to skip ones already recorded.
            UserWordModel newWord = new UserWordModel(board_pk, board.getGuessSize(), result, board.getGuessWordArr(), false);

            OLog.e(TAG, newWord.toString());

            if( !userWords.contains(newWord) ) {
                OLog.v(TAG, "A new UserWord found");
                appendUserFoundWord(newWord);
            }else{
                OLog.e(TAG, "We already know this word");
            }

            showErrorToast();
        }
    }

    /**
     * Initialize custom countdown timer
     */
    private CountDownTimer getCountDownTimer(long gameTime){

        // Ticks once a second; each tick stores the remaining time and redraws the clock.
        return new CountDownTimer(gameTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Cache the time locally, in case we are suddenly paused or destroyed
                cur_game_time = millisUntilFinished;

                // Minutes left within the hour and seconds within the minute: 125000 ms gives min
                // 2 and sec 5, shown as "02:05".
                long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));

                long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

                // format the textview to show the easily readable format
                time_box.setText("" + String.format(COUNTER_FORMAT,
                        min, sec));

                // Only the tick whose whole-second value is exactly ten starts the endless blink
                // of the timer box.
                if( min==0 && sec==10 ) {
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(500); //You can manage the time of the blink with this parameter
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    timerLayout.startAnimation(anim);
                }
            }

            @Override
            public void onFinish() {
                // The box is made visible again and set to "done!" before the finish logic closes
                // the activity.
                timerLayout.setVisibility(View.VISIBLE);
                time_box.setText("done!");
                onGameFinish();
            }
        };
    }

    /**
     * Initialize the game board
     * Load the board words and the board cells.
     */
    private void initGame() throws JSONException {
        OLog.w(TAG, game_code.toString());

        // Get the mainBoard letters
        curLevel = game_code.getInt("BoardLevel");
        // mainBoard holds six arrays, "a" to "f", one per row, each read at indexes 0 to 5.
        JSONObject mJsonObject = game_code.getJSONObject("mainBoard");
        JSONArray aArr = mJsonObject.getJSONArray("a");
        JSONArray bArr = mJsonObject.getJSONArray("b");
        JSONArray cArr = mJsonObject.getJSONArray("c");
        JSONArray dArr = mJsonObject.getJSONArray("d");
        JSONArray eArr = mJsonObject.getJSONArray("e");
        JSONArray fArr = mJsonObject.getJSONArray("f");

        // Lists load from longest to shortest, and put overwrites, so a word listed under two
        // lengths keeps the point from the shorter list.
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

        // Store the board words count
        boardResult.t11 = game_code.getJSONArray("WL11").length();
        boardResult.t10 = game_code.getJSONArray("WL10").length();
        boardResult.t9 = game_code.getJSONArray("WL9").length();
        boardResult.t8 = game_code.getJSONArray("WL8").length();
        boardResult.t7 = game_code.getJSONArray("WL7").length();
        boardResult.t6 = game_code.getJSONArray("WL6").length();
        boardResult.t5 = game_code.getJSONArray("WL5").length();
        boardResult.t4 = game_code.getJSONArray("WL4").length();
        boardResult.t3 = game_code.getJSONArray("WL3").length();
        boardResult.t2 = game_code.getJSONArray("WL2").length();

        // Load the adapter
        List<String> boardHintWords = null;
        // On boards with a pk below 4 the adapter also gets every board word as a hint list; on
        // other boards it gets null.
        if( board_pk < 4 ) {
            boardHintWords = Arrays.asList(gameWords.keySet().toArray(new String[0]));
        }
        foundWordAdapter = new FoundWordAdapter(
                this,
                R.layout.text_view,
                boardWordsFound,
                false,
                boardHintWords);
        foundWordListView.setAdapter(foundWordAdapter);

        // Cells go in row-major order, so list index = row * 6 + column; with six per row, cell
        // (2, 3) is index 15, and the touch handler and removeLastLetter use the same order.
        List<CellModel> cells = new ArrayList<CellModel>();

        cells.add(new CellModel(0,0, aArr.getString(0)));
        cells.add(new CellModel(0,1, aArr.getString(1)));
        cells.add(new CellModel(0,2, aArr.getString(2)));
        cells.add(new CellModel(0,3, aArr.getString(3)));
        cells.add(new CellModel(0,4, aArr.getString(4)));
        cells.add(new CellModel(0,5, aArr.getString(5)));

        cells.add(new CellModel(1,0, bArr.getString(0)));
        cells.add(new CellModel(1,1, bArr.getString(1)));
        cells.add(new CellModel(1,2, bArr.getString(2)));
        cells.add(new CellModel(1,3, bArr.getString(3)));
        cells.add(new CellModel(1,4, bArr.getString(4)));
        cells.add(new CellModel(1,5, bArr.getString(5)));

        cells.add(new CellModel(2,0, cArr.getString(0)));
        cells.add(new CellModel(2,1, cArr.getString(1)));
        cells.add(new CellModel(2,2, cArr.getString(2)));
        cells.add(new CellModel(2,3, cArr.getString(3)));
        cells.add(new CellModel(2,4, cArr.getString(4)));
        cells.add(new CellModel(2,5, cArr.getString(5)));

        cells.add(new CellModel(3,0, dArr.getString(0)));
        cells.add(new CellModel(3,1, dArr.getString(1)));
        cells.add(new CellModel(3,2, dArr.getString(2)));
        cells.add(new CellModel(3,3, dArr.getString(3)));
        cells.add(new CellModel(3,4, dArr.getString(4)));
        cells.add(new CellModel(3,5, dArr.getString(5)));

        cells.add(new CellModel(4,0, eArr.getString(0)));
        cells.add(new CellModel(4,1, eArr.getString(1)));
        cells.add(new CellModel(4,2, eArr.getString(2)));
        cells.add(new CellModel(4,3, eArr.getString(3)));
        cells.add(new CellModel(4,4, eArr.getString(4)));
        cells.add(new CellModel(4,5, eArr.getString(5)));

        cells.add(new CellModel(5,0, fArr.getString(0)));
        cells.add(new CellModel(5,1, fArr.getString(1)));
        cells.add(new CellModel(5,2, fArr.getString(2)));
        cells.add(new CellModel(5,3, fArr.getString(3)));
        cells.add(new CellModel(5,4, fArr.getString(4)));
        cells.add(new CellModel(5,5, fArr.getString(5)));

        // The saved font-size preference, or the default cell size if none is stored.
        int textSize = mSession.getInt("pref_font_size", DEFAULT_CELL_FONT_SIZE);
        final GameBoardAdapter gadapter =
                new GameBoardAdapter(
                        this,
                        cells,
                        mCustomFont,
                        buttonWidth,
                        textSize);

        gameGrid.setAdapter(gadapter);

        // Set button dimensions
        for (int i = 0; i < gameGrid.getChildCount(); i++) {
            // Only grid children that already exist at this point get their height set to
            // buttonWidth.
            View currentView = gameGrid.getChildAt(i);

            if (currentView instanceof TextView) {
                ((TextView)currentView).setHeight(buttonWidth);
            }
        }

        // Starts the counter at zero found out of the intent's word total.
        found_box.setText(String.format(FOUND_FORMAT, 0, totalWords));
    }

    /**
     * Initialize the UI components, set listeners
     */
    private void initGameUI(){
        // Guess letters use the custom font so they match the grid cells.
        res_box = (TextView) findViewById(R.id.tv_res);
        res_box.setTypeface(mCustomFont);

        ibtn_view_found = (ImageButton) findViewById(R.id.iBtnViewFound);
        ibtn_view_found.setOnClickListener(this);

        findViewById(R.id.iBtnViewBoard).setOnClickListener(this);

        time_box = (TextView) findViewById(R.id.timeTextView);
        score_box = (TextView) findViewById(R.id.scoreTextView);
        found_box = (TextView) findViewById(R.id.wordsFoundTextView);
        timerLayout = (LinearLayout) findViewById(R.id.timerBox);

        found_box.setOnClickListener(this);

        gameGrid = (GridView) findViewById(R.id.gameGridView);
        mProgressBar = (ProgressBar) findViewById(R.id.gameProgressBar);
        mRatingBar = (RatingBar) findViewById(R.id.gameRatingBar1);
        foundWordListView = (ListView) findViewById(R.id.resListView);
        progressImgView = (ImageView) findViewById(R.id.progressImageView);
        timerStatusImgView = (ImageView) findViewById(R.id.imageViewTimerStatus);

        // Decoded once; setBarProgress(0) then draws the empty progress image from it.
        orgImg = BitmapFactory.decodeResource(getResources(), R.drawable.progress2);
        setBarProgress(0);
        mRatingBar.setProgress(0);

        // One seventh of the screen width per cell.
        buttonWidth = TamilGameUtil.getScreenWidth(this) / 7;

        buttonTouchBorder = (buttonWidth/2)*0;

        // Other words
        othWL2.addAll(Arrays.asList(getResources().getStringArray(R.array.word2)));
        // Loads the bundled dictionary once per activity, one string array per word length plus
        // the extra list.
        othWL3.addAll(Arrays.asList(getResources().getStringArray(R.array.word3)));
        othWL4.addAll(Arrays.asList(getResources().getStringArray(R.array.word4)));
        othWL5.addAll(Arrays.asList(getResources().getStringArray(R.array.word5)));
        othWL6.addAll(Arrays.asList(getResources().getStringArray(R.array.word6)));
        othWL7.addAll(Arrays.asList(getResources().getStringArray(R.array.word7)));
        othWL8.addAll(Arrays.asList(getResources().getStringArray(R.array.word8)));
        othWL9.addAll(Arrays.asList(getResources().getStringArray(R.array.word9)));
        othWL10.addAll(Arrays.asList(getResources().getStringArray(R.array.word10)));
        othWL11.addAll(Arrays.asList(getResources().getStringArray(R.array.word11)));
        odict.addAll(Arrays.asList(getResources().getStringArray(R.array.othw)));

        // Hide soft keyboard by default
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Init the settings for each level
        levelSettings.put(LevelModel.VANAVIL, new LevelSettingsModel(
                LevelModel.VANAVIL,
                200, 300, 500, 800, 1000, 1200, 1500, 2000, 2100, 2200, 2300, 2400, 2500, 2500,
                100, 200, 300, 500, 1000
        ));
        levelSettings.put(LevelModel.KURALINITHU, new LevelSettingsModel(
                LevelModel.KURALINITHU,
                200, 300, 500, 800, 1000, 1200, 1500, 2000, 2100, 2200, 2300, 2400, 2500, 2500,
                100, 200, 300, 500, 1000
        ));
    }

    /**
     * Counts the accepted board word by its cell count; sizes outside 2 to 11 are not counted.
     */
    private void addFoundWordCountBySize(){
        switch (board.getGuessSize()){
            case 2: boardResult.f2++; break;
            case 3: boardResult.f3++; break;
            case 4: boardResult.f4++; break;

            case 5: boardResult.f5++; break;
            case 6: boardResult.f6++; break;
            case 7: boardResult.f7++; break;

            case 8: boardResult.f8++; break;
            case 9: boardResult.f9++; break;
            case 10: boardResult.f10++; break;

            case 11: boardResult.f11++; break;
        }
    }

    /**
     * Picks the bundled list by cell count, not character count; any size outside 2 to 11 returns
     * false.
     */
    private boolean isWordInDict(String myWord){
        boolean result = false;

        switch (board.getGuessSize()){
            case 2:
                result = othWL2.contains(myWord);
                break;

            case 3:
                result = othWL3.contains(myWord);
                break;

            case 4:
                result = othWL4.contains(myWord);
                break;

            case 5:
                result = othWL5.contains(myWord);
                break;

            case 6:
                result = othWL6.contains(myWord);
                break;

            case 7:
                result = othWL7.contains(myWord);
                break;

            case 8:
                result = othWL8.contains(myWord);
                break;

            case 9:
                result = othWL9.contains(myWord);
                break;

            case 10:
                result = othWL10.contains(myWord);
                break;

            case 11:
                result = othWL11.contains(myWord);
                break;
        }

        return result;
    }

    /**
     * Sizes 2 to 5 each have their own value; any larger guess, say eight cells, earns
     * POINT_NON_6.
     */
    private int getDictWordPoint(){
        int dWPoint;

        switch (board.getGuessSize()){
            case 2:
                dWPoint = POINT_NON_2;
                break;

            case 3:
                dWPoint = POINT_NON_3;
                break;

            case 4:
                dWPoint = POINT_NON_4;
                break;

            case 5:
                dWPoint = POINT_NON_5;
                break;

            default: dWPoint = POINT_NON_6;
        }

        return dWPoint;
    }

    /**
     * Keeps the selected word for future use
     * Clears all selected chars and selected cells
     */
    private void keepAndClearRes(String myWord, int myKind) {
        // Kind 1 is a board word: it goes to the front of both lists so the newest shows first,
        // and the adapter is told because it reads boardWordsFound directly; any other kind goes
        // to dictWordsFound.
        if (myKind == 1) {
            boardWordsFound.add(0, myWord);
            boardResult.gameWordsFound.add(0, myWord);
            foundWordAdapter.notifyDataSetChanged();
        } else {
            dictWordsFound.add(myWord);
        }

        // Clear chars
        board.removeAllChars();
        res_box.setText("");

        // Clear cells
        deSelectAllCells(gameGrid);
    }

    /**
     * Loads a board word list; a word's own "p" value overrides the default point.
     */
    private void loadBoardWords(JSONArray wListArray, int point) throws JSONException {
        // Each entry is an object with a "w" word and an optional "p"; with a default of 5, an
        // entry with "p" 12 scores 12 and one without scores 5.
        int wCount = wListArray.length();

        for( int i=0; i<wCount; i++ ){
            String myWord = wListArray.getJSONObject(i).getString("w");

            int wPoint;

            if( wListArray.getJSONObject(i).has("p") ){
                wPoint = wListArray.getJSONObject(i).getInt("p");
            } else {
                wPoint = point;
            }
            gameWords.put(myWord, wPoint);
        }
    }

    /**
     * Helper method for:
     * When user board cells
     * Set the background, char and increase the guessWordArr
     *
     * returns false when the cell is too far from the last selected cell
     */
    private boolean onCellPress(View targetView, int cellX, int cellY) {
        // A selected cell under the finger is either the last cell (nothing to do), the one before
        // it (backtracking, so the last letter is dropped) or an older cell, which is ignored.
        if( board.getCellVal(cellX, cellY) ) {
            if( cellX == board.getLastCell().getX()
                    && cellY == board.getLastCell().getY()) {
                return true;
            }

            OLog.e(TAG,
                String.format("Cell(%s, %s) is already pressed", cellX, cellY));

            // Any exception from the previous-cell lookup is logged and the press still counts as
            // handled.
            try {
                // Going back to the previous cell removes the last letter
                if (cellX == board.getPrevLastCell().getX()
                        && cellY == board.getPrevLastCell().getY()) {
                    removeLastLetter();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                OLog.e(TAG, "ArrayIndexOutOfBoundsException fired");
            } catch (Exception e) {
                OLog.printStkTrace(e);
            }

            OLog.e(TAG, "This cell is already pressed");
            return true;
        }

        // Calculate selection distance. Bypass when its first cell.
        if( board.getGuessSize() > 0 ) {
            CellModel lastCell = board.getLastCell();

            int distance = board.getDist(cellX, cellY, lastCell);

            if (distance > 1) {
                OLog.e(TAG, "Cannot select cell at a distance of " + String.valueOf(distance));
                return false;
            }
        }

        // Cell available.
        board.setCellVal(cellX, cellY, true);

        String word = "";
        if (targetView instanceof Button) {
            word = ((Button) targetView).getText().toString();
        } else if (targetView instanceof TextView) {
            word = ((TextView) targetView).getText().toString();
        }

        // Orange marks a selected cell; removeLastLetter and the deselect step restore the plain
        // look.
        targetView.setBackgroundResource(R.drawable.custom_btn_orange);

        board.appendCell(new CellModel(cellX, cellY, word));

        // The result box always shows the whole guess built so far.
        res_box.setText(board.getGuessWord());

        return true;
    }

    /**
     * Handles clicks on the game controls
     */
    @Override
    public void onClick(View view) {
        OLog.d(TAG, "onClick: " + String.valueOf(view.getId()));
        // The found-list button and the found counter both open the list; the back key drops one
        // letter; the board button flips back and restarts the timer.
        switch (view.getId()){
            case R.id.iBtnViewFound:
            case R.id.wordsFoundTextView:
                OLog.w(TAG, "onClick.call showFoundWordList()");
                showFoundWordList();
                break;

            case R.id.iBtnBackKey:
                removeLastLetter();
                break;

            case R.id.iBtnViewBoard:
                showGameBoard();
                break;
        }
    }

    /**
     * Results are written in both cases, but an attempt is stored only on a win; the result code
     * is always 1, and the ARG_BOARD_RESULT extra of 1 or -1 tells the caller the outcome.
     */
    private void onGameFinish(){
        OLog.w(TAG, "onGameFinish(): " + String.valueOf(gameWon));
        OLog.w(TAG, "onGameFinish() " + boardWordsFound.toString());

        Intent iMainActivity = new Intent();
        iMainActivity.setClass(mContext, GameMidActivity.class);

        // Store the board results
        TamilGameUtil.writeBoardResult(this, boardResult);

        if( gameWon ) {
            // The attempt is filed under the local user id looked up by the current email.
            String curUserEmail = TamilGameUtil.getCurUserEmail(this);

            int curUserId
                    = tdb.getUserLocalIdByEmail(curUserEmail);

            tdb.storeAttempt(curUserId, 0, board_pk, String.valueOf(attemptDate),
                    boardResult.star, curScore);

            iMainActivity.putExtra(GameMidActivity.ARG_BOARD_RESULT, 1);
            setResult(1, iMainActivity);
            finish();
        } else {
            iMainActivity.putExtra(GameMidActivity.ARG_BOARD_RESULT, -1);
            setResult(1, iMainActivity);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no option items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Alert to confirm exit
     */
    @Override
    public void onBackPressed(){
        // Yes stores the attempt with the current star and score before finishing; No closes the
        // dialog and play continues.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.app_name_tamil))
                .setMessage("Progress will be lost! Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                 String curUserEmail = TamilGameUtil.getCurUserEmail(FlipBoardActivity.this);

                                    int curUserId
                                            = tdb.getUserLocalIdByEmail(curUserEmail);

                                    tdb.storeAttempt(curUserId, 0,
                                            board_pk, String.valueOf(attemptDate),
                                            boardResult.star, curScore);

                                finish();
                            }})
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void onPause(){
        OLog.w(TAG, "onPause()");
        // User words are saved and the timer cancelled; cur_game_time keeps the value from the
        // last tick, so onResume can carry on from there.
        super.onPause();

        // Store all user words for dictionary
        TamilGameUtil.writeNewWordsToFile(getBaseContext(), userWords);

        // Pause the timer
        pauseGameTimer();
    }

    @Override
    public void onResume() {
        OLog.w(TAG, "onResume()");
        super.onResume();

        // Any read failure is silently ignored, leaving userWords as it was.
        try {
            userWords = TamilGameUtil.readNewWordsFromFile(getBaseContext());
        } catch (Exception e) {
        }

        // Installed on every resume, replacing the previous listener.
        gameGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int touchX = (int)event.getX();
                int touchY = (int)event.getY();

                // The masked action ignores the pointer index, so any finger's up or cancel ends
                // the guess.
                int actionMasked = MotionEventCompat.getActionMasked(event);

                // A gesture the system cancels clears its letters without scoring them
                if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    removeAllLetters();
                    return true;
                }

                // When user release his touch from the board
                if (actionMasked == MotionEvent.ACTION_UP) {
                    // Clear all letters and cells
                    checkResult();
                    // When checkResult accepted the word, keepAndClearRes has already cleared it,
                    // and the size check in removeAllLetters makes this a no-op.
                    removeAllLetters();
                    return true;
                }

                // Each move event is hit-tested against every cell; only TextView children can be
                // pressed.
                for (int i = 0; i < gameGrid.getChildCount(); i++) {
                    View currentView = gameGrid.getChildAt(i);

                    if(! (currentView instanceof TextView)) {
                        continue;
                    }

                    TextView tView = (TextView) currentView;

                    // Bounds are shrunk by 5 px on each side: a cell at 100–200 px becomes
                    // 105–195, with centre 150 and radius 50 taken from its width of 100.
                    int viewLeft = tView.getLeft() + 5;
                    int viewRight = tView.getRight() - 5;
                    int viewTop = tView.getTop() + 5;
                    int viewBottom = tView.getBottom() - 5;

                    if( viewLeft < touchX && touchX < viewRight
                            && viewTop < touchY && touchY < viewBottom) {
                        // Calculate the mid circle size for onInside approx.
                        int kRadius = tView.getWidth()/2;

                        // Calculate the view's mid point
                        int tViewX = viewLeft + (viewRight - viewLeft)/2;
                        // The centre is taken from the shrunk box; inCircle then needs the touch
                        // inside the radius, so a drag clipping a cell corner does not select it.
                        int tViewY = viewTop + (viewBottom - viewTop)/2;

                        // Check if the touch @onInside the mid point
                        if( inCircle(event, kRadius, tViewX, tViewY) ) {
                            // When user slide his touch onto the board
                            onCellPress(tView, i/BOARD_CELLS_Y, i%BOARD_CELLS_Y);
                        }
                    }
                }

                // Every event is consumed so the grid does not handle the touch itself.
                return true;
            }
        });

        // Resumes the countdown from cur_game_time unless time is frozen.
        startGameTimer();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only chooses the slide animations for the next flip; the flips themselves happen in
        // showFoundWordList and showGameBoard.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = event.getX();

                // Handling left to right screen swap.
                if (lastX < currentX) {

                    // If there aren't any other children, just break.
                    if (viewFlipper.getDisplayedChild() == 0)
                        break;

                    // Next screen comes in from left.
                    viewFlipper.setInAnimation(this, R.anim.slide_in_from_left);
                    // Current screen goes out from right.
                    viewFlipper.setOutAnimation(this, R.anim.slide_out_to_right);
                }

                // Handling right to left screen swap.
                if (lastX > currentX) {
                    // On the second child a right-to-left swipe has nowhere to go, so no animation
                    // is set.
                    if (viewFlipper.getDisplayedChild() == 1)
                        break;
                    // Next screen comes in from right.
                    viewFlipper.setInAnimation(this, R.anim.slide_in_from_right);
                    // Current screen goes out from left.
                    viewFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
                }

                break;
        }
        // Returning false leaves each event unconsumed.
        return false;
    }

    /**
     * Clean up the chars and the colors
     */
    private void removeAllLetters(){
        // With no letters selected there is nothing to reset.
        if( board.getGuessSize() > 0 ) {
            OLog.w(TAG, "Clear all fired");

            // Clear chars
            board.removeAllChars();
            res_box.setText("");

            // Clear cells
            deSelectAllCells(gameGrid);
        }
    }

    private void deSelectAllChars(){
        for(int i=0; i<BOARD_CELLS_X; i++){
            for(int j=0; j<BOARD_CELLS_Y; j++){
                // @todo: set back the view color for the guesses.
            }
        }
    }

    private void removeLastLetter(){
        // Bypass when its first cell.
        if( board.getGuessSize() > 0 ) {
            CellModel lastCell = board.getLastCell();
            // Same row-major index as initGame builds: with BOARD_CELLS_Y of 6, cell (2, 3) is
            // child 15.
            int cellIndex = lastCell.getX() * BOARD_CELLS_Y + lastCell.getY();

            OLog.e(TAG, "Kill cell at " + String.valueOf(cellIndex));

            // Restores the plain background before the letter is dropped from the guess.
            gameGrid.getChildAt(cellIndex).setBackgroundResource(R.drawable.custom_btn_beige);
            board.removeLastChar();
            res_box.setText(board.getGuessWord());
        }
    }

    private void setBarProgress(float progress) {
        // Each call builds a new bitmap from orgImg with the given progress.
        curImg = TamilGameUtil.createPartialHiddenEffect(orgImg, (int) progress);
        progressImgView.setImageBitmap(curImg);
    }

    /**
     * Update the score and the progress bar
     */
    private void setGameProgress(int par, int timeBonus, boolean boardWord) {
        // Adds the points and shows the new total at once.
        curScore += par;
        score_box.setText(String.valueOf(curScore));

        // Determines the rating bar star. A board word is scored before keepAndClearRes adds it to
        // boardWordsFound, so it counts as one more found word here; a dictionary word does not.
        if( boardWordsFound.size() + (boardWord ? 1 : 0) >= totalWords) {
            // Conditions run from three stars down, so the highest one met is set; with passScore
            // 100 and star2Score 250, a score of 260 gives two stars and 120 gives one.
            gameWon = true;
            mRatingBar.setProgress(BOARD_STAR_3);
            boardResult.star = BOARD_STAR_3;
        } else if(curScore >= star2Score) {
            gameWon = true;
            mRatingBar.setProgress(BOARD_STAR_2);
            boardResult.star = BOARD_STAR_2;
        } else if(curScore >= passScore) {
            gameWon = true;
            mRatingBar.setProgress(BOARD_STAR_1);
            boardResult.star = BOARD_STAR_1;
        }

        // Integer percentage of maxScore: 45 points out of 300 gives 15.
        mProgressBar.setProgress(curScore * 100 / maxScore);

        // Add bonus time
        addGameTime(timeBonus);
    }

    /**
     * Show the found words
     * Pause the timer
     */
    private void showFoundWordList(){
        OLog.w(TAG, "showFoundWordList()");
        // Steps forward to the found-word list and pauses the clock while it is shown.
        viewFlipper.setInAnimation(this, R.anim.slide_in_from_right);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
        viewFlipper.showNext();

        pauseGameTimer();
    }

    /**
     * Show game board
     * Start the timer
     */
    private void showGameBoard(){
        // Steps back to the board; startGameTimer still honours the freeze.
        viewFlipper.setInAnimation(this, R.anim.slide_in_from_left);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_to_right);
        viewFlipper.showPrevious();

        startGameTimer();
    }

    private void showMsgToast(String msg){
        // Builds a fresh plain-text toast each time, replacing any custom-view toast kept in
        // mToast.
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 325);
        mToast.setText(msg);
        mToast.show();
    }

    private void showErrorToast() {
        // Puts the unknown-word layout on the current toast and shows it at the game-message
        // offset.
        mToast.setView(errorToastLayout);
        mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 325);
        mToast.show();
    }

    /**
     * Shows the given toast layout with the earned points
     */
    private void showFoundWordToast(View layout, int layout_id, int word_point) {
        // layout_id must name the points TextView inside the layout passed in.
        TextView text = (TextView) layout.findViewById(layout_id);

        String fa_text = String.format(format_word_points, word_point);

        text.setText(fa_text);

        mToast.setView(layout);
        mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 325);
        mToast.show();
    }

    /**
     * Used by Activity callbacks
     */
    private void pauseGameTimer(){
        OLog.e(TAG, "Pause the timer");
        // Cancelling keeps cur_game_time at its last tick, which startGameTimer resumes from.
        mGameTimer.cancel();
    }

    /**
     * Used by Activity callbacks
     */
    private void startGameTimer(){
        OLog.e(TAG, "TimeFrozen status@startGameTimer: " + timeFrozen);

        // A frozen clock stays stopped until onTimerClick toggles the freeze off.
        if( timeFrozen ) {
            OLog.e(TAG, "Time cannot resume. TimeFrozen activated.");
            return;
        }

        OLog.e(TAG, "Resume the timer");
        // A timer still running, as when the board is shown again after a resume, is cancelled
        // first so that only one counts down.
        if( mGameTimer != null ) {
            mGameTimer.cancel();
        }
        // start the timer with remaining game time
        mGameTimer = getCountDownTimer(cur_game_time);
        // The new timer counts down only the time still left.
        mGameTimer.start();
    }

    public void onTimerClick(View view){
        OLog.e(TAG, "TimeFroze is clicked");

        // Only users for whom isTimerFreeUser returns true can freeze the clock.
        if( !isTimerFreeUser() ) {
            OLog.e(TAG, "Cannot TimeFroze.");
            return;
        }

        OLog.e(TAG, "TimeFrozen toggle from : " + timeFrozen);
        timeFrozen = !timeFrozen;
        OLog.e(TAG, "to: " + timeFrozen);

        // While frozen, the status icon shows pause and blinks endlessly; unfreezing shows play
        // and stops the blink.
        if( timeFrozen ) {
            timerStatusImgView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_24dp));
            timerStatusImgView.startAnimation(animBlinkInfinite);
        } else {
            timerStatusImgView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_24dp));
            timerStatusImgView.clearAnimation();
        }

        // Set the timer for next cycle
        pauseGameTimer();

        // Handle changes on resume
        startGameTimer();
    }

    private void appendUserFoundWord(UserWordModel userWord){
        // Entries collected here are written to file in onPause.
        userWords.add(userWord);
    }

    /**
     * One-off fade-in blink with the given duration and repeat count, reversing on each repeat.
     */
    private void blinkElement(ImageButton v, long duration, int repeatCount){
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(duration); //You can manage the time of the blink with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(repeatCount);
        v.startAnimation(anim);
    }

    /**
     * Dev builds only: each earlier word that is also a board word goes through normal scoring
     * with no time bonus; found_box then shows the full list size, including words that were not
     * board words.
     */
    private void loadPrevResult(List<String> prevWordList){
        if( IS_DEV && prevWordList != null) {
            OLog.e(TAG, "Ssss: "  + String.valueOf(gameWords.toString()));
            OLog.e("Ssss total: ", String.valueOf(totalWords));
            for ( String sWord : prevWordList ) {
                OLog.e(TAG, "insert: "  + String.valueOf(sWord));
                OLog.e(TAG, "insert get: "  + String.valueOf(gameWords.get(sWord)));
                if( gameWords.containsKey(sWord) ) {
                    setGameProgress(gameWords.get(sWord), 0, true);
                    keepAndClearRes(sWord, 1);
                }
            }

            found_box.setText(String.format(this.getString(R.string.words_found_formatted), prevWordList.size(), totalWords));
        }
    }

}
