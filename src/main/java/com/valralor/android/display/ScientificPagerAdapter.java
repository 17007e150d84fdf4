/*
 * Builds the two pages of the scientific pager: a one-line history display and a stack display.
 */
package com.valralor.android.display;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ScientificPagerAdapter extends FragmentPagerBase {
	
	public ScientificPagerAdapter(FragmentManager mgr, int containerId) {
		super(mgr, containerId);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 1 gives the stack display, and position 0 falls to the default history
		// fragment.
		switch (position) {
		case 1:
			return new StackDisplayFragment();
		default:
			return new HistoryFragment();
		}
	}
}
