/*
 * Binds each level to a card showing its icon, name, board count and the profile picture of the
 * player who leads it. The icon is found by a resource name built from the level id. The leader
 * comes from DatabaseHandler.getLevelLeadAttempt over the primary keys of the level's boards,
 * queried again on every bind.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.widget.ProfilePictureView;
import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.model.LevelLeadModel;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;

public class LevelRecyclerListAdapter extends RecyclerView.Adapter<LevelRecyclerListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<LevelModel> levelItems;
    private DatabaseHandler tdb;

	public LevelRecyclerListAdapter(Context context, ArrayList<LevelModel> levelItems) {
        this.context = context;
        this.levelItems = levelItems;
        this.tdb = new DatabaseHandler(context);
    }

    /**
     * Looks up the four views of a card once per holder, so binds skip findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtBoardInfo;
        public ImageView imgIcon;
        public ProfilePictureView levelLeadProfilePictureView;
        public MyViewHolder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.level_img);
            txtTitle = (TextView) view.findViewById(R.id.level_name_listitem);
            txtBoardInfo = (TextView) view.findViewById(R.id.board_info_listitem);
            levelLeadProfilePictureView = (ProfilePictureView) view.findViewById(R.id.level_lead_profile_pic);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, because RecyclerView attaches item views
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_level_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LevelModel navItem = levelItems.get(position);
        // E.g. a level with id 3 looks up the drawable named level_3.
        String resName = "level_" + navItem.getLevelID();
        holder.imgIcon.setImageResource(TamilGameUtil.getDrawableResourceByName(context, resName));
        holder.txtTitle.setText(navItem.getLevelName());
        // The board count is shown with a fixed English suffix, e.g. "12 boards".
        holder.txtBoardInfo.setText(navItem.getBoardCount() + " boards");

        int[] boardPks = navItem.getBoardPks();
        // One database query per bind; a null result means no leader and falls to the branch that
        // clears the picture.
        LevelLeadModel levelLeadAttempt = tdb.getLevelLeadAttempt(boardPks);
        if (levelLeadAttempt != null) {
            holder.levelLeadProfilePictureView.setProfileId(levelLeadAttempt.getFbId());
        } else {
            // A recycled holder drops the previous row's profile id.
            holder.levelLeadProfilePictureView.setProfileId(null);
        }
    }

    @Override
    public int getItemCount() {
        return levelItems.size();
    }
}
