/*
 * Shows the help images as swipeable pages: onCreate inflates the help layout, finds its ViewPager
 * and gives it a HelpImageFragmentAdapter over this activity's fragment manager, which supplies
 * the pages.
 */
package com.meldafen.tamizhini.andver;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.meldafen.tamizhini.andver.adapter.HelpImageFragmentAdapter;

/**
 * Pages through the help images.
 */
public class HelpActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new HelpImageFragmentAdapter(getSupportFragmentManager()));
    }
}
