/*
 * Wraps one SharedPreferences file, opened by the constructor, with typed getters and setters
 * keyed by the string constants below. Each put method opens a fresh editor and commits it
 * synchronously, so the value is written before the call returns. Getters never write; when a key
 * is absent they return the caller's default, or null or "" for the string variants.
 */
package com.meldafen.tamizhini.andver.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {

	// Shared preference keys
	public static final String PREF_KEY_APIKEY = "api_key";
	public static final String PREF_USER_ID = "user_id";
	private static final String IS_LOGIN = "IsLoggedIn";
	public static final String FCM_ID = "fcm_id";
	public static final String INSTALLED_VER = "installed_ver";
	public static final String PREF_KEY_ACC_TYPE = "acc_type";
	public static final String PREF_USER_ADFREE = "is_user_adfree";
	public static final String PREF_IS_DEMO = "is_demo_user";
	public static final String IS_PREMIUM = "is_premium";
	public static final String LAST_GROUP_VIEWED = "last_grp_index";
	public static final String DATA_CHANGED = "data_changed";
	public static final String IS_TIMERFREE = "is_timerfree";
	public static final String IS_ADFREE = "is_adfree";
	public static final String HAS_KURALINITHU = "has_kuralinithu";
	public static final String LAST_LAT = "last_lat";
	public static final String LAST_LNG = "last_lng";
	public static final String FCM_REG_ID = "fcm_reg_id";
	public static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Profile keys; getUserDetails reads PREF_FIRST_NAME, PREF_PASSWORD and PREF_USER_ID from this
	 * group.
	 */
	public static final String PREF_NAME = "screen_name";
	public static final String PREF_PASSWORD = "passwd";
	public static final String PREF_EMAIL = "email";
	public static final String PREF_PHONE = "phone";
	public static final String PREF_FIRST_NAME = "first_name";
	public static final String PREF_LAST_NAME = "last_name";

	public static final String PREF_FONT_SIZE = "pref_font_size";
	public static final String PREF_FCM_TOKEN = "fcm_token";
	public static final String PREF_FCM_TOKEN_OLD = "fcm_token_old";
	public static final String PREF_FCM_APP_VER = "fcm_app_ver";

	// Shared preferences file name
	private static final String PREF_FILENAME = "TWGPref";

	/**
	 * The file both constructors open; every getter reads it and every put writes through it.
	 */
	SharedPreferences pref;

	/**
	 * Replaced by a new editor on each put, so it only ever holds the editor of the latest write.
	 */
	SharedPreferences.Editor editor;
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = 0;


	// Constructor
	public SessionManager(Context context, String pref_filename){
		this._context = context;
		// Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
		pref = _context.getSharedPreferences(pref_filename,
				PRIVATE_MODE);
	}
	
	// Constructor
	public SessionManager(Context context){
		this._context = context;
		// Falls back to the fixed file name, so every instance built this way shares the same
		// data.
		pref = _context.getSharedPreferences(PREF_FILENAME,
				PRIVATE_MODE);
	}

	/**
	 * Get stored session data
	 * */
	public String getSession(String session){
		// Returns null when absent; Android throws ClassCastException if the key holds a
		// non-string value.
		return pref.getString(session, null);
	}

	public String getSessionOrEmpty(String session){
		return pref.getString(session, "");
	}	

	/**
	 * Get stored session data
	 * */
	public String getSessionOrValue(String key, String defVal){
		return pref.getString(key, defVal);
	}
	
	/**
	 * Finds if the shared preference contains pref_key or not
	 * @param pref_key Key value to check in pref
	 * @return True if pref_key exists, else false
	 */
	public Boolean contains(String pref_key){
		 return pref.contains(pref_key);
	}
	
	/**
	 * Store string value for key = key
	 * */
	public void putSession(String key, String val){

		editor = pref.edit();
		editor.putString(key, val);
		// commit blocks until the write finishes, so a read right after sees the new value.
		editor.commit();
	}



	/**
	 * Get stored session data
	 * */
	public int getInt(String key, int defVal){
		int retVal = 0;

		try {
			// Values stored as strings through putSession make getInt throw ClassCastException,
			// which routes to the parse below.
			retVal = pref.getInt(key, defVal);
		} catch (ClassCastException cce) {
			// Example: a stored "5" yields 5, and an absent key with defVal 7 parses "7" to 7;
			// non-numeric text throws NumberFormatException.
			retVal = Integer.valueOf(pref.getString(key, String.valueOf(defVal)));
		}
		
		return retVal;
	}
	
	/**
	 * Create value for key = key
	 * */
	public void putInt(String key, int val){
		
			editor = pref.edit();
			editor.putInt(key, val);
			editor.commit();
	}
	
	/**
	 * Get stored session data
	 * */
	public boolean getBoolean(String key, boolean defVal){
		return pref.getBoolean(key, defVal);
	}
	
	/**
	 * Create value for key = key
	 * */
	public void putBoolean(String key, boolean val){
		editor = pref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}


	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails(){
		// The map always has these three keys, each mapped to null when not stored.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(PREF_FIRST_NAME, pref.getString(PREF_FIRST_NAME, null));
		user.put(PREF_PASSWORD, pref.getString(PREF_PASSWORD, null));
		user.put(PREF_USER_ID, pref.getString(PREF_USER_ID, null));


		return user;
	}
	
	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn(){
		// Reads false until something stores true under IS_LOGIN.
		return pref.getBoolean(IS_LOGIN, false);
		}

}
