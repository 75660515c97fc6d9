/*
 * Supplies the letter cells of a game board grid. Each cell shows its CellModel's character in the
 * given typeface, as a square cellWidth pixels wide, with the text size in sp.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.model.CellModel;

import java.util.List;

public class GameBoardAdapter extends BaseAdapter {
	private Context mContext;
	private List<CellModel> mListChars;

	private Typeface mCustomFont ;

	private int cellWidth;

	/**
	 * Public and defaulting to 16, but the constructor always overwrites it; a later change
	 * applies to cells bound after it.
	 */
	public int textSize = 16;
	
	public GameBoardAdapter(Context mContext, List<CellModel> mListChars, Typeface typeface, int cellWidth, int textSize) {
		this.mContext = mContext;
		this.mListChars = mListChars;
		this.mCustomFont = typeface;
		this.cellWidth = cellWidth;
		this.textSize = textSize;
	}

	@Override
	public int getCount() {
		return mListChars.size();
	}

	@Override
	public Object getItem(int position) {
		return mListChars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
			final CellModel item = mListChars.get(position);
		
		// Recycled cells are reused as they are; every property below is set again on each bind,
		// so no value from an earlier cell survives.
		if(v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.layout_cell, null);
		}
		

		TextView textView = (TextView) v.findViewById(R.id.tvName);
		textView.setTypeface(mCustomFont);
		textView.setText(item.getGameChar());
		
		textView.setWidth(cellWidth);
		textView.setHeight(cellWidth);
		
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		return v;
	}

}
