package com.meldafen.tamizhini.andver.interfaces;

/**
 * Shared constants that classes implement to use without qualification.
 */
public interface IMyGameConsts {
    /**
     * Boolean for Live/QA
     */
    Boolean IS_DEV = false;

    String APP_ACCOUNT_NAME = "com.meldafen.tamizhini.andver";

    String APP_ANALYTICS_ID ="UA-XXXXXXXX-X";

    /**
     * Zero and -1 are distinct sentinels, so comparisons must use the matching constant.
     */
    int NOT_REGISTERED_USER_ID = 0;
    int UNKNOWN_USER_ID = -1;

    String DEFAULT_EMAIL = "test@test.com";

    //Game URLs
    String URL_SITE = "https://game.example/index.php";

    /**
     * The service base is the site URL plus "/rsvc". The GAME_URL_* paths that follow begin with
     * "/" so they can be appended to it directly.
     */
    String GAME_URL_RSVC = (URL_SITE + "/rsvc");

    // Post/Get Methods
    String GAME_URL_REGISTER = "/rregister";
    String GAME_URL_SEND_COMMENT = "/rtwg_comment";
    String GAME_URL_NEW_WORDS = "/ruser_words";
    String GAME_URL_ATTEMPT_SAVE = "/rattempt/save";
    String GAME_URL_BEST_ATTEMPT_BOARDS = "/rattempt/bboards";

    // FCM
    String GAME_URL_FCM_LOG = "/rfcm/log";
    String FCM_REGISTRATION_COMPLETE = "fcm_reg_complete";
    String FCM_TOKEN_SAVED = "fcm_token_saved";

    // Application specific JSON fields
    String JVAR_MAIN_BOARD = "mainBoard";
    String JVAR_BOARD_SCORE = "BoardScore";
    String JVAR_BOARD_LEVEL = "BoardLevel";
    String JVAR_BOARD_WIN_PER = "BoardWinPer";

    // SVC Params
    String SV_DATA = "data";
    String SV_BEST_ATTEMPT_L = "best_attempt_l";
    String SV_BEST_ATTEMPT_B = "best_attempt_b";
    String SV_STATUS = "status";
    String SV_MSG = "message";
    String SV_UNKNOWN = "unknown";
    String SV_EMAIL = "email";

    String SV_SCREEN_NAME = "screen_name";
    String SV_USER_GENDER = "user_gender";
    String SV_TWG_USER_ID = "twg_user_id";
    String SV_USER_ATTEMPTS = "user_attempts";
    String SV_FB_ACCESS_TOKEN = "fb_access_token";
    String SV_FB_ID = "fb_id";

    String SV_FCM_REG_ID = "fcm_reg_id";
    String SV_FCM_MSG_TYPE = "fcm_msg_type";
    String SV_FCM_APP_VER = "fcm_app_ver";
    String SV_FCM_TOKEN = "fcm_token";
    String SV_FCM_TOKEN_OLD = "fcm_token_old";
    String SV_TXT_COMMENT = "comment";

    // Application specific default constants
    String WL2 = "WL2";
    String WL3 = "WL3";
    String WL4 = "WL4";
    String WL5 = "WL5";
    String WL6 = "WL6";
    String WL7 = "WL7";
    String WL8 = "WL8";
    String WL9 = "WL9";
    String WL10 = "WL10";
    String WL11 = "WL11";
    String WL12 = "WL12";
    String WL13 = "WL13";
    String WL14 = "WL14";
    String WL15 = "WL15";

    /**
     * Points grow cumulatively by word length. For example, POINT_DEF_4 = 200 + 100 + 200 = 500,
     * and POINT_DEF_9 = 2000. POINT_DEF_14 reaches 2500, and POINT_DEF_15 equals POINT_DEF_14, so
     * 15 letters score no more than 14.
     */
    int POINT_DEF_2 = 200;                      // 2 Letter word for default board (max word size)
    int POINT_DEF_3 = (POINT_DEF_2 + 100);          // 3 Letter word for default board (max word size)
    int POINT_DEF_4 = (POINT_DEF_3 + 200);          // 4 Letter word for default board (max word size)
    int POINT_DEF_5 = (POINT_DEF_4 + 300);          // 5 Letter word for default board (max word size)
    int POINT_DEF_6 = (POINT_DEF_5 + 200);          // 6 Letter word for default board (max word size)
    int POINT_DEF_7 = (POINT_DEF_6 + 200);          // 7 Letter word for default board (max word size)
    int POINT_DEF_8 = (POINT_DEF_7 + 300);          // 8 Letter word for default board (max word size)
    int POINT_DEF_9 = (POINT_DEF_8 + 500);          // 9 Letter word for default board (max word size)
    int POINT_DEF_10 = (POINT_DEF_9 + 100);         // 10 Letter word for default board (max word size)
    int POINT_DEF_11 = (POINT_DEF_10 + 100);        // 11 Letter word for default board (max word size)
    int POINT_DEF_12 = (POINT_DEF_11 + 100);        // 12 Letter word for default board (max word size)
    int POINT_DEF_13 = (POINT_DEF_12 + 100);        // 13 Letter word for default board (max word size)
    int POINT_DEF_14 = (POINT_DEF_13 + 100);        // 14 Letter word for default board (max word size)
    int POINT_DEF_15 = POINT_DEF_14;                // 15 Letter word for default board (max word size)

    /**
     * The non-default scale is also cumulative: 100, 200, 300, 500, 1000 for lengths 2 to 6.
     */
    int POINT_NON_2 = 100;                      // 2 Letter word for Non default board (max word size)
    int POINT_NON_3 = (POINT_NON_2 + 100);          // 3 Letter word for Non default board (max word size)
    int POINT_NON_4 = (POINT_NON_3 + 100);          // 4 Letter word for Non default board (max word size)
    int POINT_NON_5 = (POINT_NON_4 + 200);          // 5 Letter word for Non default board (max word size)
    int POINT_NON_6 = (POINT_NON_5 + 500);          // 6 Letter word for Non default board (max word size)

    int ADD_GAME_POINTS_UNKNOWN_WORD = 20;

    // Game specific constants
    int USER_PROGRESS_NOT_FOUND_INDEX = -1;
    /**
     * Failure, abort and success are ordered as -1, 0 and 1.
     */
    int BOARD_RESULT_FAIL = -1;
    int BOARD_RESULT_ABORT = 0;
    int BOARD_RESULT_SUCCESS = 1;

    // Play screen specific
    int BOARD_CELLS_X = 6;
    int BOARD_CELLS_Y = 6;
    int MIN_CELL_FONT_SIZE = 8;
    /**
     * The cell text size when the session has no pref_font_size. It lies between
     * MIN_CELL_FONT_SIZE and MAX_CELL_FONT_SIZE.
     */
    int DEFAULT_CELL_FONT_SIZE = 16;
    int MAX_CELL_FONT_SIZE = 50;
    int BOARD_STAR_1 = 1;
    int BOARD_STAR_2 = 2;
    int BOARD_STAR_3 = 3;
    String USER_PROGRESS_FILE = "userGameProgress.json";
    String BEST_BOARD_ATTEMPT_FILE = "bestAttemptCache.json";
    String NEW_WORDS_CACHE_FILE = "newWordsCache.json";
    String BOARD_RESULT_FILE = "boardResult.json";

    // In-app product SKUs
    String SKU_GAS = "gas";
    String SKU_ADFREE = "adfree";
    String SKU_KURALINITHU = "kuralinithu";
    String SKU_PREMIUM = "premium";
    String SKU_TIMERFREE = "timerfree";
    String SKU_INFINITE_GAS_MONTHLY = "infinite_gas_monthly";
    String SKU_INFINITE_GAS_YEARLY = "infinite_gas_yearly";

    int ADD_GAME_TIME_UNKNOWN_WORD = 3000;
    int ADD_GAME_TIME_KNOWN_WORD = 5000;
}
