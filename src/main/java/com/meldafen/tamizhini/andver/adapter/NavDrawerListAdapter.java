/*
 * Supplies the rows of a list of levels: each row shows an icon looked up from the level's ID and
 * the level's name, followed by its board count when it has boards. The list given to the
 * constructor is stored by reference and read again on every getView call.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LevelModel> navDrawerItems;

    public NavDrawerListAdapter(Context context,
                                ArrayList<LevelModel> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID stays tied to an item only while the list's order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated; both paths then
        // have their icon and title overwritten below.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.nav_level_item, null);
        }

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.level_img);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.level_name_listitem);


        // The drawable is found by name, so a level with ID 3 needs a resource named level_3.
        imgIcon.setImageResource(TamilGameUtil.getDrawableResourceByName(context, "level_" + navDrawerItems.get(position).getLevelID()));

        String sTitle = navDrawerItems.get(position).getLevelName();

        // A level without boards shows its bare name; one with 4 boards shows its name followed by
        // (4).
        if(navDrawerItems.get(position).getBoardCount() > 0) {
            sTitle += " (" + navDrawerItems.get(position).getBoardCount() + ")";
        }

        txtTitle.setText(sTitle);

        return convertView;
    }
}
