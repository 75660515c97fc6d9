/*
 * Builds a 6 by 6 word-game board from a JSON string resource. The board level selects per-length
 * default word scores. Every word list is loaded into a word-to-score map, and six letter arrays
 * become CellModel cells for the grid adapter. All of this happens in onCreateView, which also
 * binds the text views, the Tamil font and the progress image. onAttach stores the host activity
 * that the grid adapter receives, and a JSON error is logged and leaves the view partly filled.
 */
package com.meldafen.tamizhini.andver.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;

import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.adapter.FoundWordAdapter;
import com.meldafen.tamizhini.andver.adapter.GameBoardAdapter;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.CellModel;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.model.LevelSettingsModel;
import com.meldafen.tamizhini.andver.model.UserWordModel;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameBoard;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBoardFragment extends Fragment implements IMyGameConsts {
    static final String TAG = "GameBoardFragment";

    /**
     * With 3 of 12 words found, FOUND_FORMAT1 gives WORDS FOUND (3/12).
     */
    private static final String FOUND_FORMAT1 = "WORDS FOUND (%s/%s)";
    private static final String FOUND_FORMAT = "(%s/%s)";
    /**
     * Minutes and seconds are padded to two digits, so 3 and 1 give 03:01.
     */
    private static final String COUNTER_FORMAT = "%02d:%02d";

    private static final String ARG_BOARD_NUMBER = "board_id";
    private int curScore;

    private GridView gameGrid;
    private TextView res_box;
    private Typeface custom_font;
    private Map<String, Integer> gameWords = new HashMap<String, Integer>();
    private int buttonWidth;
    private int buttonTouchBorder;
    private JSONObject game_code;
    private List<String> foundWords = new ArrayList<String>();
    private TextView time_box, score_box, found_box;
    private TamilGameBoard board;
    private List<String> othWL3 = new ArrayList<String>();
    private List<String> othWL4 = new ArrayList<String>();
    private Activity activity;
    private ImageView progressImgView;
    private Bitmap orgImg, curImg;
    private int totalWords, maxScore;
    private int curLevel;
    private int DP2;
    private int DP3;
    private int DP4;
    private int DP5;
    private int DP6;
    private int DP7;
    private int DP8;
    private int DP9;
    private CountDownTimer mGameTimer;
    /**
     * 181000 ms is three minutes and one second.
     */
    private long max_game_time = 181000;
    private long cur_game_time = 181000;

    private FoundWordAdapter foundWordAdapter = null;
    private ListView foundWordListView;
    protected List<UserWordModel> userWords;

    // Word scores per board level
    SparseArrayCompat<LevelSettingsModel> levelSettings = new SparseArrayCompat<>();


    public GameBoardFragment() {
        activity = this.getActivity();
    }

    /**
     * The level goes in the arguments so it survives fragment recreation; onCreateView only logs
     * it, and the board itself comes from the sample_code resource.
     */
    public static GameBoardFragment newInstance(int levelNumber) {
        GameBoardFragment fragment = new GameBoardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BOARD_NUMBER, levelNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey(ARG_BOARD_NUMBER)) {
            OLog.w(TAG, "Load board: " + String.valueOf(getArguments().getInt(ARG_BOARD_NUMBER)));
        }

        View view = inflater.inflate(R.layout.fragment_game_board, container, false);

        board = new TamilGameBoard();
        res_box = (TextView) view.findViewById(R.id.tv_res);
        // The font is loaded from assets before any text is shown, and the same Typeface is shared
        // by res_box and the grid adapter.
        custom_font = Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/NotoSansTamil-Regular.ttf");
        res_box.setTypeface(custom_font);

        time_box = (TextView) view.findViewById(R.id.timeTextView);
        score_box = (TextView) view.findViewById(R.id.scoreTextView);
        found_box = (TextView) view.findViewById(R.id.wordsFoundTextView);
        gameGrid = (GridView) view.findViewById(R.id.gameGridView);
        foundWordListView = (ListView) view.findViewById(R.id.resListView);
        progressImgView = (ImageView) view.findViewById(R.id.progressImageView);

        // Let initiate the progress
        orgImg = BitmapFactory.decodeResource(
                getResources(), R.drawable.progress2);
        // orgImg must be decoded before this call, because setGameProgress derives the displayed
        // bitmap from it.
        setGameProgress(0.0f);

        // Let get button sizes...
        buttonWidth = 85;
        buttonTouchBorder = ((buttonWidth / 2) * 0);
        OLog.w(TAG, "buttonWidth: " + String.valueOf(buttonWidth));
        OLog.w(TAG, "buttonTouchBorder: " + String.valueOf(buttonTouchBorder));

        // Lets feed other words
        String[] other_words3 = this.getResources().getStringArray(R.array.word3);
        othWL3.addAll(Arrays.asList(other_words3));

        String[] other_words4 = this.getResources().getStringArray(R.array.word4);
        othWL4.addAll(Arrays.asList(other_words4));

        // Init the settings for the level of the sample board
        levelSettings.put(LevelModel.VANAVIL, new LevelSettingsModel(
                LevelModel.VANAVIL,
                200, 300, 500, 800, 1000, 1200, 1500, 2000, 2100, 2200, 2300, 2400, 2500, 2500,
                100, 200, 300, 500, 1000
        ));

        //get game data via JSON

        try {
            // feed game_code JSONObject from JSON
            String gameBoard = getString(R.string.sample_code).replaceAll(" ", "%20");
            // Spaces in the resource become %20 before parsing, so any space inside a JSON string
            // value is read back as %20.
            game_code = new JSONObject(gameBoard);

            // Get game level
            curLevel = game_code.getInt("BoardLevel");
            // Only LevelModel.VANAVIL has settings registered, so BoardLevel must equal it for
            // these lookups. Each DPn value becomes the default score for the matching WLn list
            // below.
            DP2 = levelSettings.get(curLevel).getDP2();
            DP3 = levelSettings.get(curLevel).getDP3();
            DP4 = levelSettings.get(curLevel).getDP4();
            DP5 = levelSettings.get(curLevel).getDP5();
            DP6 = levelSettings.get(curLevel).getDP6();
            DP7 = levelSettings.get(curLevel).getDP7();
            DP8 = levelSettings.get(curLevel).getDP8();
            DP9 = levelSettings.get(curLevel).getDP9();

            //get main board data as JSONObject
            JSONObject boardA = game_code.getJSONObject("mainBoard");
            // BoardScore is kept as maxScore.
            maxScore = game_code.getInt("BoardScore");

            //create arrays out of boardA json obj
            JSONArray boardCol1 = boardA.getJSONArray("a");
            // Keys a to f give six arrays, which are used as rows 0 to 5 of the grid below.
            JSONArray boardCol2 = boardA.getJSONArray("b");
            JSONArray boardCol3 = boardA.getJSONArray("c");
            JSONArray boardCol4 = boardA.getJSONArray("d");
            JSONArray boardCol5 = boardA.getJSONArray("e");
            JSONArray boardCol6 = boardA.getJSONArray("f");

            // Lists load from WL9 down to WL2, and gameWords.put overwrites. A word present in
            // both WL5 and WL3 therefore ends with the WL3 entry's score, whether that is its own
            // p or DP3.
            loadBoardWords(game_code.getJSONArray("WL9"), DP9);
            loadBoardWords(game_code.getJSONArray("WL8"), DP8);
            loadBoardWords(game_code.getJSONArray("WL7"), DP7);
            loadBoardWords(game_code.getJSONArray("WL6"), DP6);
            loadBoardWords(game_code.getJSONArray("WL5"), DP5);
            loadBoardWords(game_code.getJSONArray("WL4"), DP4);
            loadBoardWords(game_code.getJSONArray("WL3"), DP3);
            loadBoardWords(game_code.getJSONArray("WL2"), DP2);

            OLog.e(TAG, "FoundWords: " + foundWords);

            //feed buttons array of CellModel
            List<CellModel> letters_array = new ArrayList<CellModel>();

            // row: 0, column: 0
            letters_array.add(new CellModel(0, 0, boardCol1.getString(0)));
            // Every row array needs at least six letters. If one is shorter, getString(5) throws
            // JSONException, the grid adapter is never set and the found count keeps its layout
            // text.
            letters_array.add(new CellModel(0, 1, boardCol1.getString(1)));
            letters_array.add(new CellModel(0, 2, boardCol1.getString(2)));
            letters_array.add(new CellModel(0, 3, boardCol1.getString(3)));
            letters_array.add(new CellModel(0, 4, boardCol1.getString(4)));
            letters_array.add(new CellModel(0, 5, boardCol1.getString(5)));

            // row: 1, column:0
            letters_array.add(new CellModel(1, 0, boardCol2.getString(0)));
            letters_array.add(new CellModel(1, 1, boardCol2.getString(1)));
            letters_array.add(new CellModel(1, 2, boardCol2.getString(2)));
            letters_array.add(new CellModel(1, 3, boardCol2.getString(3)));
            letters_array.add(new CellModel(1, 4, boardCol2.getString(4)));
            letters_array.add(new CellModel(1, 5, boardCol2.getString(5)));

            // row: 2, column: 0
            letters_array.add(new CellModel(2, 0, boardCol3.getString(0)));
            letters_array.add(new CellModel(2, 1, boardCol3.getString(1)));
            letters_array.add(new CellModel(2, 2, boardCol3.getString(2)));
            letters_array.add(new CellModel(2, 3, boardCol3.getString(3)));
            letters_array.add(new CellModel(2, 4, boardCol3.getString(4)));
            letters_array.add(new CellModel(2, 5, boardCol3.getString(5)));

            // row: 3, column: 0
            letters_array.add(new CellModel(3, 0, boardCol4.getString(0)));
            letters_array.add(new CellModel(3, 1, boardCol4.getString(1)));
            letters_array.add(new CellModel(3, 2, boardCol4.getString(2)));
            letters_array.add(new CellModel(3, 3, boardCol4.getString(3)));
            letters_array.add(new CellModel(3, 4, boardCol4.getString(4)));
            letters_array.add(new CellModel(3, 5, boardCol4.getString(5)));

            // row: 4, column: 0
            letters_array.add(new CellModel(4, 0, boardCol5.getString(0)));
            letters_array.add(new CellModel(4, 1, boardCol5.getString(1)));
            letters_array.add(new CellModel(4, 2, boardCol5.getString(2)));
            letters_array.add(new CellModel(4, 3, boardCol5.getString(3)));
            letters_array.add(new CellModel(4, 4, boardCol5.getString(4)));
            letters_array.add(new CellModel(4, 5, boardCol5.getString(5)));

            // row: 5, column: 0
            letters_array.add(new CellModel(5, 0, boardCol6.getString(0)));
            letters_array.add(new CellModel(5, 1, boardCol6.getString(1)));
            letters_array.add(new CellModel(5, 2, boardCol6.getString(2)));
            letters_array.add(new CellModel(5, 3, boardCol6.getString(3)));
            letters_array.add(new CellModel(5, 4, boardCol6.getString(4)));
            letters_array.add(new CellModel(5, 5, boardCol6.getString(5)));


            // The adapter receives the activity stored by onAttach, the 36 cells in row-major
            // order, the shared font and a buttonWidth of 85.
            gameGrid.setAdapter(new GameBoardAdapter(
                    this.activity, letters_array, custom_font, buttonWidth, 10));

            int cellWidth = 0;

            // Any TextView already in the grid gets a height of buttonWidth; cellWidth is only
            // used for the log.
            for (int i = 0; i < gameGrid.getChildCount(); i++) {
                View view1 = gameGrid.getChildAt(i);
                // it should be TextView object
                if (view1 instanceof TextView) {
                    cellWidth = ((TextView) view1).getWidth();
                    OLog.e(TAG, "CellWidthNew: " + String.valueOf(cellWidth));
                    ((TextView) view1).setHeight(buttonWidth);
                }
            }

            // The total counts distinct words, because a word repeated across lists shares one map
            // key.
            totalWords = gameWords.size();
            found_box.setText(
                    String.format(FOUND_FORMAT1, 0, totalWords));

        } catch (JSONException ex) {
            OLog.printStkTrace(ex);
        }

        return view;
    }

    /**
     * Each entry of the array is itself an array whose first object holds the word under w, which
     * TamilGameUtil.getWord turns into the map key, and an optional integer score under p. An
     * entry with p set to 40 scores 40; one without p takes defaultScore.
     */
    private void loadBoardWords (JSONArray boardWordsArray, int defaultScore)  throws JSONException {
        int wordCount = boardWordsArray.length();
        int curScore;
        for (int i = 0; i < wordCount; i++) {
            String curWord = TamilGameUtil.getWord(
                    boardWordsArray
                            .getJSONArray(i)
                            .getJSONObject(0)
                            .getJSONArray("w"));

            // use the word's own 'p' score if given, else the level default
            if (boardWordsArray.getJSONArray(i).getJSONObject(0).has("p")) {
                curScore = boardWordsArray.getJSONArray(i).getJSONObject(0).getInt("p");
            } else {
                curScore = defaultScore;
            }
            gameWords.put(curWord, curScore);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the activity stored here is set by the time it is
        // handed to GameBoardAdapter.
        this.activity = activity;
    }

    /**
     * The float is truncated to int before use, so 2.7f is passed on as 2.
     */
    private void setGameProgress(float currentProgress) {
        curImg = TamilGameUtil.createPartialHiddenEffect(
                orgImg, (int) currentProgress);
        progressImgView.setImageBitmap(curImg);
    }
}
