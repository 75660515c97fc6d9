package com.meldafen.tamizhini.andver.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.meldafen.tamizhini.andver.accounts.GenericAccountService;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;

public class SyncUtils implements IMyGameConsts
{

	public static Context context;
	/**
	 * addPeriodicSync takes seconds, so 60 asks for a sync every minute.
	 */
	private final static long SYNC_FREQUENCY = 60;  // 1 minute (in seconds)
	private static final String CONTENT_AUTHORITY = "com.meldafen.tamizhini.andver";
	private static final String PREF_SETUP_COMPLETE = "sync_setup_complete";
	static final String TAG = "SyncUtils";

	public static void CreateSyncAccount(Context context)
	{
		OLog.e(TAG, "Sync account created");
		// Create account, if it's missing. (Either first run, or user has deleted account.)

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean newAccount = false;
		// The setup flag lives in default preferences, which clearing app data removes while the
		// account may survive.
		boolean setupComplete = prefs.getBoolean(PREF_SETUP_COMPLETE, false);
		// Kept in a public static field, so the last context passed here stays referenced after
		// the call.
		SyncUtils.context = context;

		// Create account and start periodic sync
		Account account = GenericAccountService.GetAccount();
		AccountManager accountManager =
							(AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		// addAccountExplicitly returns false when the account already exists, so sync settings are
		// applied only on first creation.
		if (accountManager.addAccountExplicitly(account, null, null)) {
			ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
			ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
			ContentResolver.addPeriodicSync(account, CONTENT_AUTHORITY, new Bundle(), SYNC_FREQUENCY);
			newAccount = true;
		}

		// Schedule an initial sync if we detect problems with either our account or our local
		// data has been deleted. (Note that it's possible to clear app data WITHOUT affecting
		// the account list, so wee need to check both.)
		if (newAccount || !setupComplete)
		{
			TriggerRefresh();
			PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putBoolean(PREF_SETUP_COMPLETE, true).commit();
		}
	}

	public static void TriggerRefresh()
	{
		// Manual plus expedited asks the sync framework to run now, skipping backoff and the
		// user's auto-sync setting.
		Bundle b = new Bundle();
		OLog.e(TAG, "Somebody called TriggerRefresh()");
		// Disable sync backoff and ignore sync preferences. In other words...perform sync NOW!
		b.putBoolean(
						ContentResolver.SYNC_EXTRAS_MANUAL, true);
		b.putBoolean(
						ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		ContentResolver.requestSync(
						GenericAccountService.GetAccount(),      // Sync account
						CONTENT_AUTHORITY,  // Content authority
						b);                                          // Extras
	}
}
