/*
 * Builds the grid of boards for one level, decides for each board whether it is open, locked or
 * restricted, and routes taps to the hosting activity. The constructor takes the boards from the
 * LevelModel and resolves the local user id from the current user's email. On every bind, getView
 * then queries that user's best attempts for the row's board and for the one before it. Open
 * boards show their id and stars, and a tap loads them in the host, which must be a
 * ViewBoardsActivity or a ListBoardActivity.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.ListBoardActivity;
import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.ViewBoardsActivity;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.BoardModel;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.model.UserBoardAttemptModel;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.List;

public class LevelBoardsAdapter extends BaseAdapter implements IMyGameConsts {
	private Activity mActivity;
	private List<BoardModel> mLevelBoards;
	
	private SessionManager mSession;
	private LevelModel mLevel;

	private int localUserId;

	static final String TAG = "LevelBoardsAdapter";


	private ViewHolder holder = null;
	private DatabaseHandler tdb = null;
	
	private static class ViewHolder {
		TextView tvName;
		RatingBar rateBar;
	}
	
	public LevelBoardsAdapter(Activity activity, LevelModel level) {
		mActivity = activity;
		mLevel = level;
		mLevelBoards = mLevel.getBoards();
		tdb = new DatabaseHandler(activity);
		mSession = new SessionManager(mActivity);
		// Resolved once, so every getView call reads attempts for the user who was current when
		// the adapter was built.
		localUserId = tdb.getUserLocalIdByEmail(TamilGameUtil.getCurUserEmail(mActivity));
		OLog.e(TAG, "Adapter loading level: " + String.valueOf(mLevel.getLevelID()));
	}

	@Override
	public int getCount() {
		return mLevelBoards.size();
	}

	@Override
	public Object getItem(int position) {
		return mLevelBoards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final BoardModel curBoard = mLevelBoards.get(position);
		// Each bind makes two database lookups, one for this board and one for the previous; the
		// code treats null as no attempt.
		final UserBoardAttemptModel curUserAttemptModel = tdb.getBestUserAttempt(localUserId, curBoard.getPk());
		// Rows may be bound in any order, so the previous board's result is looked up for this row.
		final UserBoardAttemptModel prevUserBoard = position > 0 ? tdb.getBestUserAttempt(localUserId, mLevelBoards.get(position - 1).getPk()) : null;
		if(v == null) {
			v = LayoutInflater.from(mActivity.getBaseContext()).inflate(R.layout.layout_cell_game, null);
			
			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.levelTextView);
			holder.rateBar = (RatingBar) v.findViewById(R.id.gameRatingBar);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// A board opens once it or the previous board has been won with a star
		Boolean isPlayable = false;
		// E.g. position 2 opens if board 3 itself or board 2 has an attempt with at least one
		// star; position 0 is always open.
		if ((position == 0 || (curUserAttemptModel != null 
				&& curUserAttemptModel.getStar() > 0)) 
				|| (prevUserBoard != null && prevUserBoard.getStar() > 0)) {
			isPlayable = true;
		}
		
		// Level-specific rules then override progress: restricted NEERODAI boards past
		// NEERODAI_OPEN lock once the stored installed_ver is 17 or more, VANAVIL and POONGA
		// boards are always open, and restricted THIRAIVAANAM and KURALINITHU boards past their
		// open counts lock.
		if (mLevel.getLevelID() == LevelModel.NEERODAI && position > LevelModel.NEERODAI_OPEN 
				&& mLevel.getRestricted() && mSession.getInt("installed_ver", 1) >= 17) {
			isPlayable = false;
		}
		if (mLevel.getLevelID() == LevelModel.VANAVIL || mLevel.getLevelID() == LevelModel.POONGA) {
			isPlayable = true;
		}
		if (mLevel.getLevelID() == LevelModel.THIRAIVAANAM && position > LevelModel.THIRAIVAANAM_OPEN 
				&& mLevel.getRestricted()) {
			isPlayable = false;
		}
		if (mLevel.getLevelID() == LevelModel.KURALINITHU && position > LevelModel.KURALINITHU_OPEN 
				&& mLevel.getRestricted()) {
			isPlayable = false;
		}

		// The rating is cleared first because a recycled row may still show the stars of the board
		// it displayed before.
		holder.rateBar.setRating(0);
		if (isPlayable == false) {
			// "?" marks a board locked by progress; the checks below repeat the conditions used
			// above and replace it with "X" when the lock comes from a restricted level.
			holder.tvName.setText("?");
			if (mLevel.getLevelID() == LevelModel.NEERODAI && position > LevelModel.NEERODAI_OPEN 
					&& mLevel.getRestricted() && mSession.getInt("installed_ver", 1) >= 17) {
				holder.tvName.setText("X");
			}
			if (mLevel.getLevelID() == LevelModel.THIRAIVAANAM && position > LevelModel.THIRAIVAANAM_OPEN 
					&& mLevel.getRestricted()) {
				holder.tvName.setText("X");
			}
			if (mLevel.getLevelID() == LevelModel.KURALINITHU && position > LevelModel.KURALINITHU_OPEN 
					&& mLevel.getRestricted()) {
				holder.tvName.setText("X");
			}
			// Locked boards stay clickable in dev builds
			isPlayable = IS_DEV;
		} else {
			// Open boards show the board id rather than the position, plus the stars of the best
			// attempt when one exists.
			holder.tvName.setText(String.valueOf(curBoard.getId()));
			if (curUserAttemptModel != null) {
				holder.rateBar.setRating(curUserAttemptModel.getStar());
			}
		}
		
		if (isPlayable) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OLog.v(TAG, "Load Board: " + String.valueOf(curBoard.getId()));
					OLog.v(TAG, "Load Board code: " + curBoard.getCode());
					// The title gives the level name and the 1-based place, e.g. position 2 in a
					// level of 10 boards reads "[3/10]".
					curBoard.setBoardTitle(String.format("%s [%s/%s]", mLevel.getLevelName(), position+1, mLevelBoards.size()));
					// Any host that is not a ViewBoardsActivity is cast to ListBoardActivity, so
					// the adapter can only be used from those two activities.
					if(mActivity instanceof ViewBoardsActivity) {
						((ViewBoardsActivity) mActivity).loadGameBoard(curBoard, mLevel.getLevelID());
					} else {
						((ListBoardActivity) mActivity).loadGameBoard(curBoard, mLevel.getLevelID());
					}
				}
			});
		} else if ((mLevel.getLevelID() == LevelModel.NEERODAI && position > LevelModel.NEERODAI_OPEN) 
				|| (mLevel.getLevelID() == LevelModel.THIRAIVAANAM && position > LevelModel.THIRAIVAANAM_OPEN)) {
			// This branch checks only level and position, not getRestricted, so a NEERODAI or
			// THIRAIVAANAM board past its open count that is locked by progress alone also shows
			// the message.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			        builder.setMessage("To unlock more boards, connect for leaderboards in Start screen");
			        builder.setNeutralButton("OK", null);
			        OLog.d(TAG, "Showing alert dialog: ");
			        AlertDialog dialog = builder.create();
			        dialog.show();
				}
		});
		} else {
			// A recycled view drops the click handler of the row that used it before.
			v.setOnClickListener(null);
		}
		
		return v;
	}
}
