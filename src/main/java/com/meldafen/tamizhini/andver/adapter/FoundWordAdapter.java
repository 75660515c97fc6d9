/*
 * Lists the words of a board in one of two modes. When boardWordList is given, every board word is
 * shown and those also in foundWordList are struck through. Otherwise only foundWordList is shown,
 * with no strike-through. showLinks picks between the platform one-line row and the
 * cell_found_word layout, which also holds an image button.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.R;

import java.util.List;

public class FoundWordAdapter extends ArrayAdapter<String> {
	private List<String> boardWordList; 
	private List<String> foundWordList; 
	private LayoutInflater inflater;
	private boolean showLinks;
	
	public FoundWordAdapter(Context context, int textViewResourceId,
			List<String> foundWordList, boolean showLinks, List<String> boardWordList) {
		// The displayed list is boardWordList when present and foundWordList otherwise; e.g. board
		// [a, b, c] with found [b] gives three rows with b struck out.
		super(context, textViewResourceId, android.R.id.text1, boardWordList != null ? boardWordList :foundWordList);
		this.showLinks = showLinks;
		this.boardWordList = boardWordList;
		this.foundWordList = foundWordList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String word = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // showLinks is fixed for the adapter's lifetime, so a recycled view always comes from
            // the same layout a new row would use.
            if (!showLinks) {
	           convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
	           viewHolder.wordTextView = (TextView) convertView.findViewById(android.R.id.text1);
            } else {
            	convertView = inflater.inflate(R.layout.cell_found_word, null);
            	viewHolder.wordTextView = (TextView) convertView.findViewById(R.id.wordTextView);
            	viewHolder.imgBtnViewWeb = (ImageButton) convertView.findViewById(R.id.iBtnViewWeb);
            }
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // When boardWordList is set, foundWordList must be non-null, because the check below calls
        // contains on it.
        viewHolder.wordTextView.setText(word);
        // Strike through board words the player has already found
        if (boardWordList != null && foundWordList.contains(word)) {
        	viewHolder.wordTextView.setPaintFlags(viewHolder.wordTextView.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
        	// A recycled row drops the strike-through of an earlier word.
        	viewHolder.wordTextView.setPaintFlags(viewHolder.wordTextView.getPaintFlags()
                    & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    
       return convertView;
    }
	
	private static class ViewHolder {
        TextView wordTextView;
        ImageButton imgBtnViewWeb;
    }
	
}
