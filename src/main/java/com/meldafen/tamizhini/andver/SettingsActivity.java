/*
 * Settings screen where the user picks the game-cell font size with a seek bar, and enters a
 * screen name and an email. A four-cell sample grid previews the size. The size is kept in
 * mSession under "pref_font_size" and pushed into the GameBoardAdapter's textSize field, so each
 * move of the bar redraws the sample and saves the value. The name and email watchers save into
 * the session as the user types, each with its own check.
 */
package com.meldafen.tamizhini.andver;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.adapter.GameBoardAdapter;
import com.meldafen.tamizhini.andver.model.CellModel;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends MyBaseActivity {
	static final String TAG = "SettingsActivity";

	/**
	 * One seventh of the screen width, used as both the width and the height of each sample cell.
	 */
	private int buttonWidth;
	private GridView testPlayGrid;
	private TextView textView;
	private SeekBar seekBar;
	private EditText editName;
	private EditText editEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		testPlayGrid = (GridView) this.findViewById(R.id.testPlayGridView);
		seekBar = (SeekBar) this.findViewById(R.id.seekBar);
		editName = (EditText) this.findViewById(R.id.editName);
		// The watchers are instance fields, so they are already built when onCreate runs and can
		// be attached here.
		editName.addTextChangedListener(screenNameWatcher);
		editEmail = (EditText) this.findViewById(R.id.editEmail);
		editEmail.addTextChangedListener(emailValueWatcher);
		seekBar.setMax(MAX_CELL_FONT_SIZE);
		// This is only a starting value; the stored size read below replaces it.
		seekBar.setProgress(DEFAULT_CELL_FONT_SIZE);
		List<CellModel> buttonModelList = new ArrayList<CellModel>();
		buttonModelList.add(new CellModel(0, 0,
				getString(R.string.tha)));
		buttonModelList.add(new CellModel(0, 0,
				getString(R.string.mi)));
		buttonModelList.add(new CellModel(0, 0,
				getString(R.string.li)));
		buttonModelList.add(new CellModel(0, 0,
				getString(R.string.ni)));
		int usableWidth;
		usableWidth = TamilGameUtil.getScreenWidth(this);
		// Integer division drops the remainder, e.g. a 1080-pixel-wide screen gives 154.
		buttonWidth = usableWidth / 7;
		// Falls back to DEFAULT_CELL_FONT_SIZE when no size has been saved yet.
		int size = mSession.getInt(
				"pref_font_size", DEFAULT_CELL_FONT_SIZE);
		seekBar.setProgress(size);
		final GameBoardAdapter gba = new GameBoardAdapter(this,
				buttonModelList, mCustomFont, buttonWidth, size);
		testPlayGrid.setAdapter(gba);
		// Only TextView children already attached to the grid at this point are resized; their
		// current width is logged before being replaced.
		for (int iBtnIndex = 0; iBtnIndex < testPlayGrid.getChildCount(); iBtnIndex++) {
			View downCell = testPlayGrid.getChildAt(iBtnIndex);
			if (downCell instanceof TextView) {
				TextView firstCell = (TextView) downCell;
				int cellWidthNew = firstCell.getWidth();
				OLog.e(TAG, "CellWidthNew: " + String.valueOf(cellWidthNew));
				firstCell.setWidth(buttonWidth);
				firstCell.setHeight(buttonWidth);
			}
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int size = progress;
				// keep the text size at or above the minimum of 8
				if (size < MIN_CELL_FONT_SIZE) {
					size = MIN_CELL_FONT_SIZE;
					// Setting the progress calls this listener again with the clamped value, so
					// the minimum is what gets saved.
					seekBar.setProgress(size);
				}

				// The adapter reads textSize when it rebuilds its cells, so notifyDataSetChanged
				// makes the sample show the new size. The same value is saved for later screens.
				gba.textSize = size;
				mSession.putInt( "pref_font_size",
						size);
				synchronized (gba) {
					gba.notifyDataSetChanged();
				}
			}
		});

		// Keeps the keyboard hidden when the screen opens, even though it has text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * A name is saved only once it has at least 2 characters, and each later edit overwrites it.
	 * Cutting it below 2 leaves the last saved name in the session.
	 */
	private final TextWatcher screenNameWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			if (s.length() >= 2) {
				OLog.d(TAG, "Screen Name entered : " + editName.getText());
				mSession.putSession("screen_name", editName.getText().toString());
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	};

	/**
	 * An email is saved only when TamilGameUtil.isValidEmail accepts it. Clearing the field or
	 * typing an invalid value leaves the previously saved email in place.
	 */
	private final TextWatcher emailValueWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			if (s.length() != 0) {
				String givenEmail = editEmail.getText().toString();
				if (TamilGameUtil.isValidEmail(givenEmail)) {
					OLog.d(TAG, "Email entered : " + givenEmail);
					mSession.putSession("email", givenEmail);
				} else {
					OLog.d(TAG, "Not valid email");
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	};
}
