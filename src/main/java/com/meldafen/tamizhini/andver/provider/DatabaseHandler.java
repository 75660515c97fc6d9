/*
 * Keeps the game's local player data in one SQLite database through Android's SQLiteOpenHelper. It
 * has three tables: a user table keyed by email, an attempt log with one row per play of a board
 * by a local user, and a best_attempt table holding one leading row per board. Attempts are
 * written by storeAttempt. Those whose attemptPk is still 0 are read back by getPendingAttempts,
 * and updateUserAttemptFk later stamps a key onto them. Board leaders go into best_attempt through
 * insertOrUpdateBestAttempt and are ranked by getBestAttempt, getLevelLeadAttempt and getEmperor.
 * Each method gets the database from the helper, and most close it before returning, so the next
 * call reopens it.
 */
package com.meldafen.tamizhini.andver.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.BoardLeadModel;
import com.meldafen.tamizhini.andver.model.LevelLeadModel;
import com.meldafen.tamizhini.andver.model.UserBoardAttemptModel;
import com.meldafen.tamizhini.andver.model.UserModel;
import com.meldafen.tamizhini.andver.util.OLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing IMyGameConsts lets storeUser and getUserLocalIdByEmail use UNKNOWN_USER_ID without
 * qualification.
 */
public class DatabaseHandler extends SQLiteOpenHelper implements IMyGameConsts {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Tamizhini.db";

    // User table name
    private static final String TABLE_USER = "user";
    // User Table Columns names
    private static final String KEY_USR_ID = "id";
    private static final String KEY_USR_REG_ID = "regId";
    private static final String KEY_USR_EMAIL = "email";
    private static final String KEY_USR_SCREEN_NAME = "screenName";
    private static final String KEY_USR_FB_ID = "fbId";
    private static final String KEY_USR_GENDER = "gender";
    private static final String KEY_USR_FB_ACC_TOKEN = "fbAccToken";

    private static final String TABLE_ATTEMPT = "attempt";
    // Attempt Table Columns names
    private static final String KEY_ATTEMPT_LOCAL_ID = "attemptId";
    /**
     * A value of 0 marks an attempt as pending: getPendingAttempts selects exactly those rows, and
     * updateUserAttemptFk replaces the 0.
     */
    private static final String KEY_ATTEMPT_PK = "attemptPk";
    /**
     * Holds the user table's id for the player who made the attempt, as returned by
     * getUserLocalIdByEmail.
     */
    private static final String KEY_ATTEMPT_USR_ID = "usrLocalId";
    private static final String KEY_ATTEMPT_BOARD_FK = "boardFk";
    private static final String KEY_ATTEMPT_DATE = "attemptedOn";
    private static final String KEY_ATTEMPT_STAR = "star";
    private static final String KEY_ATTEMPT_SCORE = "score";

    /**
     * This table has no primary key; the unique index created in onCreate on boardFk is what keeps
     * it to one row per board.
     */
    private static final String TABLE_BEST_ATTEMPT = "best_attempt";
    // Best Attempt Table Columns names
    private static final String KEY_BEST_ATTEMPT_BOARD_FK = "boardFk";
    /**
     * Names whoever holds the best result on the board; getLevelLeadAttempt and getEmperor group
     * rows by this value.
     */
    private static final String KEY_BEST_ATTEMPT_FB_ID = "fbId";
    private static final String KEY_BEST_ATTEMPT_DATE = "attemptedOn";
    private static final String KEY_BEST_ATTEMPT_STAR = "star";
    private static final String KEY_BEST_ATTEMPT_SCORE = "score";

    final String TAG="DatabaseHandler";

    /**
     * The constructor does not open the file; onCreate runs lazily on the first
     * getReadableDatabase or getWritableDatabase call when the database does not exist yet.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        OLog.v(TAG,"TWG Database initialized");
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_USR_ID + " INTEGER PRIMARY KEY,"
                + KEY_USR_REG_ID + " INTEGER,"
                + KEY_USR_EMAIL + " TEXT,"
                + KEY_USR_SCREEN_NAME + " TEXT,"
                + KEY_USR_FB_ID + " TEXT,"
                + KEY_USR_GENDER + " TEXT,"
                + KEY_USR_FB_ACC_TOKEN + " TEXT"
                + ")";
        String CREATE_ATTEMPT_TABLE = "CREATE TABLE " + TABLE_ATTEMPT + "("
                + KEY_ATTEMPT_LOCAL_ID + " INTEGER PRIMARY KEY,"
                + KEY_ATTEMPT_USR_ID + " INTEGER,"
                + KEY_ATTEMPT_PK + " INTEGER,"
                + KEY_ATTEMPT_BOARD_FK + " INTEGER,"
                + KEY_ATTEMPT_DATE + " TEXT,"
                + KEY_ATTEMPT_STAR + " INTEGER,"
                + KEY_ATTEMPT_SCORE + " INTEGER"
                + ")";
        String CREATE_BEST_ATTEMPT_TABLE = "CREATE TABLE " + TABLE_BEST_ATTEMPT + "("
                + KEY_BEST_ATTEMPT_BOARD_FK + " INTEGER,"
                + KEY_BEST_ATTEMPT_FB_ID + " TEXT,"
                + KEY_BEST_ATTEMPT_DATE + " TEXT,"
                + KEY_BEST_ATTEMPT_STAR + " INTEGER,"
                + KEY_BEST_ATTEMPT_SCORE + " INTEGER"
                + ")";

        // The tables must exist before the index statements below, because each index refers to a
        // table and column created here.
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_ATTEMPT_TABLE);
        db.execSQL(CREATE_BEST_ATTEMPT_TABLE);

        //Creating index and unique index
        db.execSQL("CREATE UNIQUE INDEX `ix_board_order` ON `" + TABLE_BEST_ATTEMPT + "` (`" + KEY_BEST_ATTEMPT_BOARD_FK + "` ASC)");
        // A second user row with the same email violates this index, so insert fails and returns
        // -1 instead of adding a duplicate; storeUser avoids that by looking the email up first.
        db.execSQL("CREATE UNIQUE INDEX `uq_user_email` ON `" + TABLE_USER + "` (`" + KEY_USR_EMAIL + "` )");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Getting single User
    public UserModel getUserByEmail(String email) {
        String query = "SELECT * FROM "
                + TABLE_USER
                + " WHERE " + KEY_USR_EMAIL + " = ?";
        OLog.e("DatabaseHandler", "getUserByEmail.Query: " + query);

        SQLiteDatabase db = this.getReadableDatabase();
        // The email is bound through the ? placeholder. String.valueOf turns a null email into the
        // text "null", so a null argument searches for that literal rather than failing.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(email)});

        // Only the first row is read; the unique email index means there is at most one. Both
        // paths close the cursor and the database before returning.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // The email passed in is reused instead of reading the column, since the WHERE clause
            // already matched it.
            UserModel user = new UserModel(
                    cursor.getInt(cursor.getColumnIndex(KEY_USR_ID)),
                    cursor.getInt(cursor.getColumnIndex(KEY_USR_REG_ID)),
                    email,
                    cursor.getString(cursor.getColumnIndex(KEY_USR_SCREEN_NAME)),
                    cursor.getString(cursor.getColumnIndex(KEY_USR_FB_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_USR_GENDER)),
                    cursor.getString(cursor.getColumnIndex(KEY_USR_FB_ACC_TOKEN))
            );
            cursor.close();
            db.close();
            OLog.d("DatabaseHandler", "usermodel: " + user.toString());
            return user;
        }
        cursor.close();
        db.close();
        return null;
    }

    public BoardLeadModel getBestAttempt(int boardId) {
        String query = "SELECT * FROM " + TABLE_BEST_ATTEMPT + " WHERE " +
                KEY_BEST_ATTEMPT_BOARD_FK + " = " + boardId;
        OLog.e("DatabaseHandler", "getBestAttempt.Query: " + query);

        // boardId is an int concatenated into the SQL, so it needs no binding. At most one row can
        // match because of the unique index on boardFk.
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            BoardLeadModel attempt = new BoardLeadModel(cursor.getString(cursor.getColumnIndex(KEY_BEST_ATTEMPT_FB_ID)),
                    cursor.getInt(cursor.getColumnIndex(KEY_BEST_ATTEMPT_SCORE)),
                    cursor.getInt(cursor.getColumnIndex(KEY_BEST_ATTEMPT_STAR)),
                    cursor.getString(cursor.getColumnIndex(KEY_BEST_ATTEMPT_DATE)));
            cursor.close();
            db.close();

            return attempt;
        }
        cursor.close();
        db.close();
        return null;
    }

    // Getting the leader over a set of boards
    public LevelLeadModel getLevelLeadAttempt(int[] boardIds) {
        // The board ids become a comma list: Arrays.toString of {3, 5, 7} gives "[3, 5, 7]", and
        // stripping the brackets leaves "3, 5, 7". Rows are summed per fbid, and only the holder
        // with the highest total comes back. For example, if A holds boards 3 and 5 with 40 and 50
        // and B holds 7 with 80, A wins with 90.
        String query = "SELECT fbid, sum(" + KEY_BEST_ATTEMPT_SCORE + ") as " + KEY_BEST_ATTEMPT_SCORE + " FROM " + TABLE_BEST_ATTEMPT + " WHERE " +
                KEY_BEST_ATTEMPT_BOARD_FK + " IN (" + Arrays.toString(boardIds).replace("[", "").replace("]", "") + ") " +
                " GROUP BY fbid " +
                " ORDER BY sum(" + KEY_BEST_ATTEMPT_SCORE + ") DESC LIMIT 1";
        OLog.e("DatabaseHandler", "getLevelLeadAttempt.Query: " + query);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            LevelLeadModel attempt = new LevelLeadModel(cursor.getString(cursor.getColumnIndex(KEY_BEST_ATTEMPT_FB_ID)),
                    cursor.getInt(cursor.getColumnIndex(KEY_BEST_ATTEMPT_SCORE)),
                    "test");
            cursor.close();
            db.close();

            return attempt;
        }
        cursor.close();
        db.close();
        return null;
    }

    // Getting single attempt
    public UserBoardAttemptModel getBestUserAttempt(int userLocalId, int boardId) {
        // This picks the user's strongest attempt on the board, ranked by stars first and score
        // second. For example, a 3-star 80 beats a 2-star 95, and between two 3-star rows the
        // higher score wins.
        String query = "SELECT * FROM "
                + TABLE_ATTEMPT
                + " WHERE " + KEY_ATTEMPT_USR_ID + " = " + userLocalId + " AND " +
                KEY_ATTEMPT_BOARD_FK + " = " + boardId +
                " ORDER BY " + KEY_ATTEMPT_STAR + " DESC, " + KEY_ATTEMPT_SCORE + " DESC LIMIT 1";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            // The board id comes from the argument rather than the row, and the local attemptId
            // fills the id slot of the model.
            UserBoardAttemptModel attempt = new UserBoardAttemptModel(boardId,
                    cursor.getString(cursor.getColumnIndex(KEY_ATTEMPT_DATE)),
                    cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPT_LOCAL_ID)),
                    cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPT_STAR)),
                    cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPT_SCORE)));
            cursor.close();
            db.close();

            return attempt;
        }
        cursor.close();
        db.close();
        return null;
    }

    // Getting user count
    public int getUserCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER, null);
        // getCount on a SELECT * cursor gives the row count, so every user row is fetched just to
        // count it.
        int responseCount = cursor.getCount();
        OLog.i(TAG, "ResultCount: " + String.valueOf(responseCount));

        cursor.close();
        db.close();

        // return count
        return responseCount;
    }
    // Getting user count
    public int getBestUserCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        // This runs the same user-table query as getUserCount, so both methods return the same
        // number.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER, null);

        int responseCount = cursor.getCount();
        OLog.i(TAG, "ResultCount: " + String.valueOf(responseCount));

        cursor.close();
        db.close();

        return responseCount;
    }

    // Getting the attempts of a user not yet synced
    public List<UserBoardAttemptModel> getPendingAttempts(int usrLocalId) {
        List<UserBoardAttemptModel> boardList = new ArrayList<UserBoardAttemptModel>();

        SQLiteDatabase db = this.getWritableDatabase();
        // usrLocalId is concatenated as an int, and the attemptPk = 0 condition restricts the
        // result to attempts not yet stamped by updateUserAttemptFk.
        String selectQuery = "SELECT * FROM " + TABLE_ATTEMPT + " WHERE " + KEY_ATTEMPT_USR_ID + " = " + usrLocalId + " AND " + KEY_ATTEMPT_PK + " = 0";
        OLog.e(TAG, "Query: " + selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                UserBoardAttemptModel score = new UserBoardAttemptModel(
                        cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPT_BOARD_FK))
                        , cursor.getString(cursor.getColumnIndex(KEY_ATTEMPT_DATE))
                        , cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPT_LOCAL_ID))
                        , cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPT_STAR))
                        , cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPT_SCORE)));
                boardList.add(score);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return boardList;
    }

    // Getting User Local Id from Table
    public int getUserLocalIdByEmail(String email) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_USER + " WHERE " + KEY_USR_EMAIL + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(email)});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String rowIdStr = cursor.getString(cursor.getColumnIndex(KEY_USR_ID));
            // The INTEGER id is read as text and parsed back, which yields the same rowid value.
            int rowId = Integer.parseInt(rowIdStr);
            cursor.close();
            db.close();
            return rowId;
        }
        cursor.close();
        db.close();
        // UNKNOWN_USER_ID tells callers such as storeUser that no row has this email.
        return UNKNOWN_USER_ID;
    }

    // Updating Attempt Best Attempt Table
    public int updateAttempt(int board_id, String fbId, String date, int star, int score) {
        // This only updates and never inserts: it returns the number of rows changed, which is 0
        // when the board has no row yet. boardFk is rewritten with the same value it is matched
        // on.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_BEST_ATTEMPT_BOARD_FK, board_id);
        values.put(KEY_BEST_ATTEMPT_FB_ID, fbId);
        values.put(KEY_BEST_ATTEMPT_DATE, date);
        values.put(KEY_BEST_ATTEMPT_STAR, star);
        values.put(KEY_BEST_ATTEMPT_SCORE, score);

        // updating row
        return db.update(TABLE_BEST_ATTEMPT, values, KEY_BEST_ATTEMPT_BOARD_FK + " = ?",
                new String[]{String.valueOf(board_id)});
    }

    // Adding or Updating a board's row In Best Attempt Table
    public long insertOrUpdateBestAttempt(int board_id, String fbId, String date, int star, int score) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_BEST_ATTEMPT_FB_ID, fbId);
        values.put(KEY_BEST_ATTEMPT_DATE, date);
        values.put(KEY_BEST_ATTEMPT_STAR, star);
        values.put(KEY_BEST_ATTEMPT_SCORE, score);

        // updating row
        long retValue = db.update(TABLE_BEST_ATTEMPT, values, KEY_BEST_ATTEMPT_BOARD_FK + " = ?",
                new String[]{String.valueOf(board_id)});
        // No row was updated, so this is the board's first leader and a new row is inserted. The
        // return value is then the new rowid, or -1 if the insert fails, instead of an update
        // count. For example, the first call for board 4 inserts a row, and the next call for
        // board 4 returns 1.
        if (retValue == 0) {
            values.put(KEY_BEST_ATTEMPT_BOARD_FK, board_id);
            retValue = db.insert(TABLE_BEST_ATTEMPT, null, values);
        }
        db.close(); // Closing database connection
        return retValue;
    }

    //Method to store attempt value in Attempt Table
    public void storeAttempt(int usrLocalId, int attempt_pk, int boardFk, String attemptedOn, int star, int score) {
        // attemptId is not supplied, so SQLite assigns the next rowid to the INTEGER PRIMARY KEY.
        // Passing attempt_pk 0 files the attempt as pending.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ATTEMPT_USR_ID, usrLocalId);
        values.put(KEY_ATTEMPT_PK, attempt_pk);
        values.put(KEY_ATTEMPT_BOARD_FK, boardFk);
        values.put(KEY_ATTEMPT_DATE, attemptedOn);
        values.put(KEY_ATTEMPT_STAR, star);
        values.put(KEY_ATTEMPT_SCORE, score);
        db.insert(TABLE_ATTEMPT, null, values);
        db.close(); // Closing database connection
    }

    // Updating Attempt Primary Key In Attempt Table
    public long updateUserAttemptFk(int attemptPk, int boardFk, String attemptedOn, int star, int score) {
        // The constants named KEY_BEST_ATTEMPT_* hold "attemptedOn", "star" and "score", the same
        // column names as in the attempt table, so the filter works on attempts. There is no user
        // condition: every attempt with matching board, date, star and score gets the new
        // attemptPk, and the count of such rows is returned.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ATTEMPT_PK, attemptPk);
        // updating row
        long retValue = db.update(TABLE_ATTEMPT, values,
                KEY_ATTEMPT_BOARD_FK + " = ? AND " + KEY_BEST_ATTEMPT_DATE + " = ? AND " + KEY_BEST_ATTEMPT_STAR + " = ? AND " + KEY_BEST_ATTEMPT_SCORE + " = ? ",
                new String[]{String.valueOf(boardFk), attemptedOn, String.valueOf(star), String.valueOf(score)});
        db.close(); // Closing database connection
        return retValue;
    }

    // Updating User RegId
    public int updateUserRegIdByEmail(String email, int regId) {
        // This returns the number of user rows whose email matches, which is 0 or 1 under the
        // unique email index.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USR_REG_ID, regId);

        // updating row
        return db.update(TABLE_USER, values, KEY_USR_EMAIL + " = ?",
                new String[]{email});
    }

    // Updating User Email
    public int updateUserEmail(int localId, String email) {
        // If another user already has this email, the unique index makes the update fail.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USR_EMAIL, email);

        // updating row
        return db.update(TABLE_USER, values, KEY_USR_ID + " = ?",
                new String[]{String.valueOf(localId)});
    }

    //Method to store User Information
    public void storeUser(int regId, String email, String screenName, String fbId, String gender, String fbAccToken) {
        // The lookup has to come before getWritableDatabase, because getUserLocalIdByEmail closes
        // the database it opens. Reversing the order would leave this method holding a closed
        // handle.
        int usrLocalId = getUserLocalIdByEmail(email);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USR_REG_ID, regId);
        values.put(KEY_USR_EMAIL, email);
        values.put(KEY_USR_SCREEN_NAME, screenName);
        values.put(KEY_USR_FB_ID, fbId);
        values.put(KEY_USR_GENDER, gender);
        values.put(KEY_USR_FB_ACC_TOKEN, fbAccToken);
        // A local id of 0 is treated like an unknown user, so either case inserts a new row.
        // Otherwise the existing row is updated in place by its id.
        if (usrLocalId == UNKNOWN_USER_ID || usrLocalId == 0) {
            db.insert(TABLE_USER, null, values);
        } else {
            db.update(TABLE_USER, values, KEY_USR_ID + " = ?", new String[]{String.valueOf(usrLocalId)});
        }
        db.close(); // Closing database connection
    }

    public LevelLeadModel getEmperor() {
        LevelLeadModel emperor = new LevelLeadModel();
        // Holders are ranked by how many boards they lead, counted by sum(1), with total score
        // breaking ties. For example, A leading 3 boards with 150 points beats B leading 3 with
        // 120, and both beat C leading 2 boards.
        String query = "SELECT " + KEY_BEST_ATTEMPT_FB_ID + ", sum(1), sum(" + KEY_BEST_ATTEMPT_SCORE + ") as " + KEY_BEST_ATTEMPT_SCORE + " " +
                "FROM " + TABLE_BEST_ATTEMPT + " " +
                "GROUP BY " + KEY_BEST_ATTEMPT_FB_ID + " " +
                "ORDER BY sum(1) DESC, sum(" + KEY_BEST_ATTEMPT_SCORE + ") DESC LIMIT 1";
        OLog.e("DatabaseHandler", "getEmperor.Query: " + query);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // Only fbId is read; the score argument is 0 here. An empty table returns the default
            // LevelLeadModel built above rather than null.
            emperor = new LevelLeadModel(cursor.getString(cursor.getColumnIndex(KEY_BEST_ATTEMPT_FB_ID)), 0, "");
        }
        cursor.close();
        db.close();

        return emperor;
    }
}
