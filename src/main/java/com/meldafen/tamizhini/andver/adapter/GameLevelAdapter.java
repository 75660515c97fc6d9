/*
 * Supplies list rows for game levels, each showing the level name and a rating bar set from the
 * level's score.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.model.LevelModel;

import java.util.List;

public class GameLevelAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<LevelModel> mListLevel;

	private static class ViewHolder {
		TextView tvName;
		RatingBar rateBar;
	}

	/**
	 * Holds the most recently bound row; getView reassigns it on every call, so it only has
	 * meaning within one call.
	 */
	private ViewHolder holder = null;

	public GameLevelAdapter(Activity activity, List<LevelModel> listLevel) {
		mActivity = activity;
		mListLevel = listLevel;
	}

	@Override
	public int getCount() {
		return mListLevel.size();
	}

	@Override
	public Object getItem(int position) {
		return mListLevel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final LevelModel item = mListLevel.get(position);
		// A new row is inflated and its two views are cached in a ViewHolder tag; recycled rows
		// read the holder back from that tag.
		if (v == null) {
			v = LayoutInflater.from(mActivity.getBaseContext()).inflate(R.layout.layout_cell_game, null);

			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.levelTextView);
			holder.rateBar = (RatingBar) v.findViewById(R.id.gameRatingBar);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.tvName.setText(String.valueOf(item.getLevelName()));

		holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The score is handed straight to the bar, so it counts in stars.
		holder.rateBar.setRating(item.getScore());

		return v;
	}
}
