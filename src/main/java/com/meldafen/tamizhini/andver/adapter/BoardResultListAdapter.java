/*
 * Shows a list of strings, one per row, in the platform's simple one-line list item layout.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BoardResultListAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	
	
	public BoardResultListAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, android.R.id.text1, objects);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItem reads the list given to the constructor at this position.
        String word = getItem(position);
        ViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered; its TextView is kept in a
        // ViewHolder tag, so recycled rows skip findViewById and only get new text.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
            viewHolder.wordTextView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.wordTextView.setText(word);
        return convertView;
    }
	
	private static class ViewHolder {
        TextView wordTextView;
    }
	
}
