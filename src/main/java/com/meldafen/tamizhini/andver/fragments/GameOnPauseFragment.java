/*
 * Shows a waiting screen and, ten seconds after the fragment object is constructed, asks the host
 * ListBoardActivity to select drawer item 1. The countdown starts in the constructor, so it runs
 * from creation rather than from display. onFinish checks getActivity, so nothing happens once the
 * fragment is detached. The level argument is logged but does not change the layout.
 */
package com.meldafen.tamizhini.andver.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meldafen.tamizhini.andver.ListBoardActivity;
import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.util.OLog;

public class GameOnPauseFragment extends Fragment {
    static final String TAG = "GameOnPauseFragment";

    private static final String ARG_LEVEL_NUMBER = "level_id";
    private CountDownTimer mGameTimer;

    public GameOnPauseFragment() {
        // The timer runs 10000 ms in total with 1000 ms ticks; onTick does nothing, so only the
        // finish has an effect.
        mGameTimer = getCountDownTimer(10000);
        mGameTimer.start();
    }

    /**
     * Every instance starts its own timer, including one the system rebuilds through the
     * no-argument constructor.
     */
    public static GameOnPauseFragment newInstance(int levelNumber) {
        GameOnPauseFragment fragment = new GameOnPauseFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL_NUMBER, levelNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private CountDownTimer getCountDownTimer(long maxTime) {
        return new CountDownTimer(maxTime, 1000) {

            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // the fragment may already be detached when the timer ends
                Activity currentActivity = getActivity();
                // The host must be a ListBoardActivity, or the cast below throws
                // ClassCastException.
                if (currentActivity != null) {
                    ((ListBoardActivity) currentActivity).onNavigationDrawerItemSelected(1);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null &&
                getArguments().containsKey(ARG_LEVEL_NUMBER)) {
            OLog.w(TAG, "Load level: " + String.valueOf(getArguments().getInt(ARG_LEVEL_NUMBER)));
            int curLevelId = getArguments().getInt(ARG_LEVEL_NUMBER);
        }
        View view = inflater.inflate(R.layout.activity_onwait, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
