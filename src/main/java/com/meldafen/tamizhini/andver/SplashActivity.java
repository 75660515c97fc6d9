/*
 * Startup screen. It goes fullscreen, starts TamizhiniService, and records the first installed app
 * version. On the first run with an empty user table, it adds a user row to tdb. That row is
 * either a new unregistered user or one migrated from the older progress model, together with
 * every stored board attempt. It then opens StartScreenActivity straight away and finishes itself.
 */
package com.meldafen.tamizhini.andver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.UserBoardAttemptModel;
import com.meldafen.tamizhini.andver.model.UserBoardModel;
import com.meldafen.tamizhini.andver.model.UserLevelModel;
import com.meldafen.tamizhini.andver.model.UserModel;
import com.meldafen.tamizhini.andver.model.UserProgressModel;
import com.meldafen.tamizhini.andver.svcs.TamizhiniService;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.List;

public class SplashActivity extends MyBaseActivity implements IMyGameConsts {
	static final String TAG = "SplashActivity";
	/**
	 * Delay in milliseconds used by goToDelayedStartScreen before opening the start screen.
	 */
	private static final int START_SCREEN_WAIT_TIME = 4000;
	/**
	 * Request code given to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private String mFcmToken = "emptyFcmToken";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		OLog.v(TAG, ".onCreate()");
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Intent svcIntent = new Intent(mContext, TamizhiniService.class);
		mContext.startService(svcIntent);
		
		// start the loading animation
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBarLoading);
		pb.setIndeterminate(true);

		// A new SessionManager for this activity replaces mSession before anything is read from
		// it.
		mSession = new SessionManager(this);
		// Written only while empty, so "installed_ver" keeps the version of the first run.
		if (mSession.getSessionOrEmpty("installed_ver").equals("")) {
			mSession.putSession("installed_ver",
					String.valueOf(TamilGameUtil.getCurVersion()));
		}

		mFcmToken = mSession.getSessionOrEmpty("fcm_token");
		OLog.i(TAG, "mFcmToken: " + mFcmToken);
		OLog.i(TAG, "has PREF_FCM_APP_VER: " + mSession.contains("fcm_app_ver"));
		OLog.i(TAG, "TamilGameUtil.getAppVersion(this): " + String.valueOf(TamilGameUtil.getCurVersion()));
		OLog.i(TAG, "PREF_FCM_APP_VER: " + mSession.getSessionOrEmpty("fcm_app_ver"));
		OLog.i(TAG, "TextUtils.isEmpty(mFcmToken): " + String.valueOf(TextUtils.isEmpty(mFcmToken)));
		// FCM registration is retried when no FCM app version is stored, when it differs from the
		// current one (e.g. stored "20" while running 21), or when the token is empty.
		if (!mSession.contains("fcm_app_ver")
				|| (TamilGameUtil.getCurVersion() != Integer
						.valueOf(mSession.getSession("fcm_app_ver")))
				|| TextUtils.isEmpty(mFcmToken)) {
			tryFcmRegister();
		}

		String userEmail = TamilGameUtil.getCurUserEmail(this);

		final int dbUserCount = tdb.getUserCount();
		OLog.i(TAG, "dbUserCount: " + dbUserCount);
		// Migration or user creation happens only when the local user table is empty, so it runs
		// once per install.
		if (dbUserCount == 0) {
			// populate the user table
			if (mSession.getInt("installed_ver", 1) >= 17) {
				tdb.storeUser(NOT_REGISTERED_USER_ID, userEmail, "", "", "", "");
			} else {
				UserProgressModel userOldProgress = AppController.getInstance()
						.getUserProgress(userEmail);
				// map the old data model to new model
				tdb.storeUser(userOldProgress.getIsReg(),
						userOldProgress.getEmail(),
						userOldProgress.getScreenName(),
						userOldProgress.getFbId(), userOldProgress.getGender(),
						userOldProgress.getFbAccToken());
				// get the user local id:
				int uLid = tdb.getUserLocalIdByEmail(userOldProgress.getEmail());
				List<UserLevelModel> userLevelModelList = userOldProgress
						.getLevels();
				for (UserLevelModel oldLevel : userLevelModelList) {
					List<UserBoardModel> oldBoardList = oldLevel.getBoards();
					for (UserBoardModel oldBoard : oldBoardList) {
						// Null boards and boards without attempts are skipped.
						if (oldBoard != null && oldBoard.hasAttempts()) {
							List<UserBoardAttemptModel> oldAttemptList = oldBoard
									.getBoardAttempts();
							for (UserBoardAttemptModel oldAttempt : oldAttemptList) {
								// Each attempt keeps its key, star and score. The board key is
								// resolved from the level ID plus the board code, and the attempt
								// time is stored as a string.
								tdb.storeAttempt(
										uLid,
										oldAttempt.getAttemptPk(),
										TamilGameUtil.getBoardPkByCodeName(
												this, oldLevel.getLevelID(),
												oldBoard.getCode()),
										String.valueOf(oldAttempt
												.getAttemptedOn()),
										oldAttempt.getStar(),
										oldAttempt.getScore());

							}
						}

					}
				}
			}
		}// end of dbUserCount == 0
		OLog.i(TAG, "dbUserCountNow: " + tdb.getUserCount());

		// Read after any migration; it feeds only the log lines below.
		UserModel curUser = tdb.getUserByEmail(userEmail);
		if (curUser.getIsReg() != NOT_REGISTERED_USER_ID) {
			OLog.i(TAG, "User is registered. Checking attempts...");
		}

		if (!userEmail.equals("test@test.com")) {
			OLog.i(TAG, "temp user. Skipping save...");
		}

		// Goes on immediately; the delayed variant is not used here.
		goToStartScreen();
	}

	/**
	 * Only logs the attempt.
	 */
	private void tryFcmRegister() {
		OLog.e(TAG, "Trying to register for FCM");
	}

	private void goToDelayedStartScreen() {
		// A Handler created here posts to this thread's looper, so the Runnable runs on the same
		// thread after START_SCREEN_WAIT_TIME.
		final Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), StartScreenActivity.class);
				// CLEAR_TOP and NEW_TASK launch the start screen, and finish removes the splash,
				// so Back does not return to it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				finish();
			}
		}, START_SCREEN_WAIT_TIME);
	}

	private void goToStartScreen() {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), StartScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}

	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability
				.getInstance();
		// Returns true only for SUCCESS. A resolvable error shows the fix-up dialog, while any
		// other error finishes this activity. Both of those cases return false.
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				OLog.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

}
