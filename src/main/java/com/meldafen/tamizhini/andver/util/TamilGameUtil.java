/*
 * Static helpers the screens share. Level data comes from levels.json in the assets and is parsed
 * with Gson on each call, and each board has its own asset JSON file named by its code. Play
 * results and the unknown-word cache are kept as JSON text in the app's files directory and
 * replaced whole on each write. The cached words are posted to a server address kept in the
 * session, falling back to GAME_URL_RSVC, and the cache is emptied only after a reply the server
 * accepts.
 */
package com.meldafen.tamizhini.andver.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.BoardModel;
import com.meldafen.tamizhini.andver.model.BoardResultModel;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.model.UserWordModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game helpers: the user and version, the level and board data from the assets, the result and
 * new-words files, and the game server's address.
 */
public class TamilGameUtil implements IMyGameConsts {
    static final String TAG = "TamilGameUtil";
    /** Session key of the game server's base address; GAME_URL_RSVC when unset. */
    public static final String PREF_SERVICE_URL = "service_url";
    private static final String LEVELS_FILE = "levels.json";

    public static String getCurUserEmail(Context context) {
        return new SessionManager(context).getSessionOrValue("email", DEFAULT_EMAIL);
    }

    /**
     * Takes the context from AppController, so the application must already be created; a failed
     * package lookup gives 0.
     */
    public static int getCurVersion() {
        Context context = AppController.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            OLog.printStkTrace(e);
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDrawableResourceByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Parses the file anew on each call; when the asset cannot be read, readAsset gives null and
     * Gson turns that into a null list.
     */
    public static ArrayList<LevelModel> getGameLevels(Context context) {
        return new Gson().fromJson(readAsset(context, LEVELS_FILE),
                new TypeToken<ArrayList<LevelModel>>() {}.getType());
    }

    /**
     * levelIndex is a position in the list, not a level id; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public static LevelModel getLevelBoards(Context context, int levelIndex) {
        return getGameLevels(context).get(levelIndex);
    }

    /**
     * The pk of the board with this code in the level with this id, or 0 when there is none.
     */
    public static int getBoardPkByCodeName(Context context, int levelId, String code) {
        // Levels are matched by id and codes are matched without regard to case, and the first
        // match wins: code "B2" finds a board stored as "b2".
        for (LevelModel level : getGameLevels(context)) {
            if (level.getLevelID() == levelId) {
                for (BoardModel board : level.getBoards()) {
                    if (board.getCode().equalsIgnoreCase(code)) {
                        return board.getPk();
                    }
                }
            }
        }
        return 0;
    }

    public static JSONObject getBoardCode(Context context, String code) throws JSONException {
        // A missing or unreadable board file becomes a JSONException, so callers handle absent and
        // malformed boards the same way.
        String text = readAsset(context, "boards/" + code + ".json");
        if (text == null) {
            throw new JSONException("No board file for " + code);
        }
        return new JSONObject(text);
    }

    public static int getGameScore(JSONObject gameCode) throws JSONException {
        return gameCode.getInt(JVAR_BOARD_SCORE);
    }

    public static int getGameWinPercentage(JSONObject gameCode) throws JSONException {
        return gameCode.getInt(JVAR_BOARD_WIN_PER);
    }

    /**
     * Two stars sit half way between the win percentage and the whole score: 60 gives 80.
     */
    public static int getGameStar2Percentage(int winPercentage) {
        // Integer division rounds the half down: 75 gives 75 + 25 / 2 = 87.
        return winPercentage + (100 - winPercentage) / 2;
    }

    /**
     * Joins the letters in order with no separator: ["a", "b", "c"] gives "abc".
     */
    public static String getWord(JSONArray letters) throws JSONException {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < letters.length(); i++) {
            word.append(letters.getString(i));
        }
        return word.toString();
    }

    /**
     * A copy of the image that shows only its first percentage of width; the rest is transparent.
     */
    public static Bitmap createPartialHiddenEffect(Bitmap image, int percentage) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // The percentage is clamped to 0..100 before scaling, and the multiplication comes first.
        // Width 200 with 45 gives 90 shown columns, 130 gives all 200, and -5 gives none.
        int shown = image.getWidth() * Math.max(0, Math.min(percentage, 100)) / 100;
        Rect part = new Rect(0, 0, shown, image.getHeight());
        // Using the same rectangle as source and destination copies that strip in place; the rest
        // of the new ARGB_8888 bitmap keeps its initial transparent pixels.
        new Canvas(result).drawBitmap(image, part, part, null);
        return result;
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void writeBoardResult(Context context, BoardResultModel result) {
        writeFile(context, BOARD_RESULT_FILE, new Gson().toJson(result));
    }

    public static BoardResultModel readBoardResultFile(Context context) {
        BoardResultModel result = new Gson().fromJson(readFile(context, BOARD_RESULT_FILE), BoardResultModel.class);
        // A missing file gives null text, which Gson turns into a null result, so a first play
        // gets a fresh empty model instead.
        return result == null ? new BoardResultModel() : result;
    }

    /**
     * The cached unknown words as JSON text, "[]" when there are none.
     */
    public static String readNewWordsFile(Context context) {
        String text = readFile(context, NEW_WORDS_CACHE_FILE);
        // An empty or absent file becomes "[]" so that Gson yields an empty list instead of null.
        return TextUtils.isEmpty(text) ? "[]" : text;
    }

    public static List<UserWordModel> readNewWordsFromFile(Context context) {
        return new Gson().fromJson(readNewWordsFile(context),
                new TypeToken<ArrayList<UserWordModel>>() {}.getType());
    }

    public static void writeNewWordsToFile(Context context, List<UserWordModel> words) {
        writeFile(context, NEW_WORDS_CACHE_FILE, new Gson().toJson(words));
    }

    /**
     * Posts the cached unknown words to the game server; a successful answer empties the cache.
     */
    public static void uploadUserWords(final Context context) {
        List<UserWordModel> newWords = readNewWordsFromFile(context);
        String url = new TamilGameUtil().getRestServiceUrl(context);
        // Nothing is sent when the cache is empty or the device is offline, because
        // getRestServiceUrl gives null when offline.
        if (newWords.isEmpty() || url == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // The word list goes in as JSON text inside the SV_DATA field, not as a nested array.
            body.put(SV_DATA, new Gson().toJson(newWords));
        } catch (JSONException e) {
            OLog.printStkTrace(e);
            return;
        }
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                url + GAME_URL_NEW_WORDS, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                OLog.v(TAG, "uploadUserWords response: " + response);
                // A reply without a status reads as SV_UNKNOWN. That value and "failure", in any
                // case, keep the cache for a later upload; any other status empties it.
                String status = response.optString(SV_STATUS, SV_UNKNOWN);
                if (!status.equalsIgnoreCase(SV_UNKNOWN) && !status.equalsIgnoreCase("failure")) {
                    writeNewWordsToFile(context, new ArrayList<UserWordModel>());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is only logged, so the cached words stay for the next
                // call.
                OLog.printStkTrace(error);
            }
        }));
    }

    /**
     * A URL stored under PREF_SERVICE_URL, as the test launcher does, takes the place of
     * GAME_URL_RSVC.
     */
    public String getServiceUrl(Context context) {
        return new SessionManager(context).getSessionOrValue(PREF_SERVICE_URL, GAME_URL_RSVC);
    }

    /**
     * The service base, or null when the device is offline.
     */
    public String getRestServiceUrl(Context context) {
        return isDeviceOnline(context) ? getServiceUrl(context) : null;
    }

    private static String readAsset(Context context, String name) {
        // try-with-resources closes the stream whether the read succeeds or fails; a read error
        // gives null, not an exception.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            OLog.printStkTrace(e);
            return null;
        }
    }

    /**
     * Package-private so AppController can read the progress file; null stands for both an absent
     * file and a failed read.
     */
    static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            OLog.printStkTrace(e);
            return null;
        }
    }

    private static void writeFile(Context context, String name, String text) {
        try {
            // Files.write with no options creates the file or truncates it, so each write replaces
            // the whole content; a failure is only logged.
            Files.write(new File(context.getFilesDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            OLog.printStkTrace(e);
        }
    }
}
