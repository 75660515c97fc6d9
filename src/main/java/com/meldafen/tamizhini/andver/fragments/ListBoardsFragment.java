/*
 * Shows the boards of one level in a grid, with an ad loaded when the device is online.
 * onCreateView reads the level ID from the arguments, defaulting to 0, and loads that level's
 * boards through TamilGameUtil. It clears the level's restricted flag and hands the level to
 * LevelBoardsAdapter. Either the grid or the coming-soon text is hidden, depending on whether the
 * level has boards, and the unlock button is always hidden.
 */
package com.meldafen.tamizhini.andver.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldafen.tamizhini.andver.ListBoardActivity;
import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.adapter.LevelBoardsAdapter;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

public class ListBoardsFragment extends Fragment implements IMyGameConsts {
    static final String TAG = "ListBoardsFragment";
    public static final String ARG_LEVEL_NUMBER = "level_id";
    private ListBoardActivity mActivity;

    public static ListBoardsFragment newInstance(int levelNumber) {
        ListBoardsFragment fragment = new ListBoardsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL_NUMBER, levelNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a ListBoardActivity, or this cast throws ClassCastException.
        mActivity = (ListBoardActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments, or without the key, the fragment falls back to level 0.
        int curLevelId = 0;
        if (getArguments() != null &&
                getArguments().containsKey(ARG_LEVEL_NUMBER)) {
            OLog.w(TAG, "Load level: " + getArguments().getInt(ARG_LEVEL_NUMBER));
            curLevelId = getArguments().getInt(ARG_LEVEL_NUMBER);
        }


        LevelModel curLevel = TamilGameUtil.getLevelBoards(getActivity(), curLevelId);
        // The flag is cleared before the adapter is built, so the level handed to
        // LevelBoardsAdapter is not marked restricted.
        curLevel.setRestricted(false);
        OLog.e(TAG, "Level found: " + curLevel.toString());
        View view = inflater.inflate(R.layout.fragment_levels, container, false);


        GridView gameBoardsGridView = (GridView) view.findViewById(R.id.gameBoardsGridView);


        // A level with 3 boards hides the coming-soon text; with 0 boards the grid is hidden and
        // the text stays visible.
        if(curLevel.getBoards().size() > 0 ) {
            view.findViewById(R.id.soonTextView).setVisibility(View.GONE);
        }else {
            // No boards found so show text and hide boards grid part
            gameBoardsGridView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.btnUnlockKuralinithu).setVisibility(View.GONE);

        //For Ad
        AdView gameAdView = (AdView) view.findViewById(R.id.gameAdView);

        // The adapter is set even when the grid is hidden, so an empty level still has an adapter
        // attached.
        gameBoardsGridView.setAdapter(new LevelBoardsAdapter(getActivity(), curLevel));

        // The ad request is made only when TamilGameUtil reports the device online; offline,
        // loadAd is never called.
        if(TamilGameUtil.isDeviceOnline(getActivity())) {
            AdRequest adRequest = TamilGameUtil.getAdRequest();
            gameAdView.loadAd(adRequest);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
