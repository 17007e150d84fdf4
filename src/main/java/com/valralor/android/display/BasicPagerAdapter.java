/*
 * Builds the two pages of the basic pager: a history list and the calculation screen.
 */
package com.valralor.android.display;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class BasicPagerAdapter extends FragmentPagerBase {

	public BasicPagerAdapter(FragmentManager mgr, int containerId) {
		super(mgr, containerId);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Position 1 gives the calc screen, and position 0 falls to the default history list.
		switch (position) {
		case 1:
			return new CalcScreenFragment();
		default:
			return new HistoryListFragment();
		}
	}
}
