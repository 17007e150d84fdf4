/*
 * Base two-page fragment adapter that can look up the fragment already created for a position.
 */
package com.valralor.android.display;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class FragmentPagerBase extends FragmentPagerAdapter {
	
	protected final int containerId;
	protected FragmentManager mgr = null;
	
	public FragmentPagerBase(FragmentManager mgr, int containerId) {
		super(mgr);
		this.mgr = mgr;
		this.containerId = containerId;
	}

	@Override
	public int getCount() {
		// Both subclasses return fragments for positions 0 and 1 only.
		return 2;
	}
	
	public Fragment getFragmentAt(int position) {
		// Matches the tag FragmentPagerAdapter gives its fragments, for example container 5,
		// position 1 becomes "android:switcher:5:1". It returns null before that page's fragment
		// exists.
		return mgr.findFragmentByTag("android:switcher:" + this.containerId + ":" + position);
	}
}
