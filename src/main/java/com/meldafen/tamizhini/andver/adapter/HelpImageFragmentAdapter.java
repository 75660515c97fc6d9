/*
 * Feeds a view pager with help pages in array order, each a HelpImageFragment built for one
 * drawable of HELP_IMAGES.
 */
package com.meldafen.tamizhini.andver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.fragments.HelpImageFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class HelpImageFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	protected static final String[] CONTENT = new String[] { "This", "Is", "A", "Test", };

	protected static final int[] ICONS = new int[] { };
	
	protected static final int[] HELP_IMAGES = new int[] { 
		R.drawable.instruct,
        R.drawable.fing01,
        R.drawable.fing02,
        R.drawable.level_help,
        R.drawable.board_help,
        R.drawable.words,
        R.drawable.more02,
        R.drawable.more03,
        R.drawable.more04,
        R.drawable.more05,
        R.drawable.more06,
        R.drawable.more07,
        R.drawable.more08,
        R.drawable.more09,
        R.drawable.more10,
        R.drawable.more11,
        R.drawable.more12};

	/**
	 * Starts at the full number of help images, 17.
	 */
	private int mCount = HELP_IMAGES.length;

	public HelpImageFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// The modulo keeps any position inside the array, so a page 17 would show the first image
		// again.
		return HelpImageFragment.newInstance(HELP_IMAGES[position % HELP_IMAGES.length]);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles cycle through the four CONTENT strings, so page 4 gets the first one again.
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getIconResId(int index) {
	  return ICONS[index % ICONS.length];
	}

	/**
	 * Only counts from 1 to 10 are accepted and any other value is silently ignored; an accepted
	 * count calls notifyDataSetChanged so the pager refreshes.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
