/*
 * Drives the two-page display pager. It sets the first page, either fixed or restored from
 * preferences. It forwards confirm and dismiss to the page fragments that exist. It switches the
 * pager between full and small size while the scientific adapter is in use. With a fixed initial
 * page, swiping is off and programmatic switches are ignored.
 */
package com.valralor.android.display;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.valralor.android.callback.ConfirmListener;
import com.valralor.android.callback.KeypadListener;
import com.valralor.android.preferences.PrefsHelper;
import com.valralor.android.types.LockablePager;
import com.valralor.android.util.DisplayConfig;
import com.kxmanager.calc.R;

public class PagerController extends ContextualPanel implements ViewPager.OnPageChangeListener {
	
	private LockablePager pager = null;
	private FragmentPagerBase adapter = null;
	private Integer initialPage = null;
	/**
	 * Holds the last state the pager reported, and starts at 0.
	 */
	private int scrollState = 0;
	
	@SuppressLint("NewApi")
	public PagerController(LockablePager pager, FragmentPagerBase adapter, KeypadListener keypad, Integer initialPage) {
		super(keypad);
		this.adapter = adapter;
		this.pager = pager;
		this.initialPage = initialPage;
		// The adapter is set before the current item, because the pager needs its page count to
		// select a page.
		this.pager.setAdapter(adapter);
		this.pager.setOnPageChangeListener(this);
		
		// Over-scroll mode is set only on platforms that pass DisplayConfig.isApi9OrLater.
		if (DisplayConfig.isApi9OrLater()) this.pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
				
		if (this.initialPage != null) {
			setInitialPage(this.initialPage);
		} else {
			// Falls back to page 0 when no page was saved.
			int lastPage = PrefsHelper.getIntResource(R.string.RESTORE_SCREEN_PAGER_PAGE, 0);
			this.pager.setCurrentItem(lastPage, false);
		}
	}
	
	private boolean hasInitialPage() {
		return this.initialPage != null;
	}
	
	@Override
	public void onPageSelected(int position) {
		// called when a new page becomes selected
		if (isAttached()) {
			this.host.refreshDisplay(3);
			this.activity.onDisplayPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 
		// Any scroll movement, even a small drag, closes an open context menu.
		this.activity.dismissContextMenu();
	}
	
	public void	scheduleSwitch(int position, int delay) {
		// Delayed switches are dropped while a fixed page is set, and for positions 2 and above.
		if (isAttached() && !hasInitialPage() && position < 2) {
			this.pager.postDelayed(new DelayedPageSwitch(this, position), delay);
		}
	}
	
	public void setInitialPage(Integer position) {
		// A null position clears the fixed page and turns swiping back on.
		if (isAttached() && (position == null || position < 2)) {
			this.initialPage = position;
			// swiping is only allowed while no fixed page is set
			this.pager.setPagingEnabled(position == null);
			if (position != null) this.pager.setCurrentItem(position, false);
		}
	}
	
	public void showSmallPager() {
		// Resizing applies only to the scientific adapter, and the flag check avoids a relayout
		// when nothing changes.
		if (this.pager.isShowFullSize() && this.adapter instanceof ScientificPagerAdapter) {
			this.pager.setShowFullSize(false);
			this.pager.requestLayout();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		this.scrollState = state;
	}
	
	public void showFullPager() {
		if (!this.pager.isShowFullSize() && this.adapter instanceof ScientificPagerAdapter) {
			this.pager.setShowFullSize(true);
			this.pager.requestLayout();
		}
	}
	
	public void switchToPage(int position) {
		if (isAttached() && !hasInitialPage() && position < 2) {
			// Switches with smooth scrolling, unlike the jump used for the initial page.
			this.pager.setCurrentItem(position, true);
		}
	}
	
	@Override
	public void confirm() {
		if (!isAttached()) return;
		
		if (this.activity.isBitPanelShown()) {
			showSmallPager();
		} else {
			showFullPager();
		}
		
		// Pages whose fragment isn't created yet are skipped.
		for (int i = 0; i < 2; i++) {
			ConfirmListener listener = getPageListener(i);
			if (listener != null) listener.confirm();
		}
	}
	
	public ConfirmListener getPageListener(int position) {
		// Each page fragment must implement ConfirmListener, or this cast throws.
		return (ConfirmListener)adapter.getFragmentAt(position);
	}
	
	@Override
	public void dismiss() {
		// super.dismiss nulls host and activity, but the adapter stays set, so the page fragments
		// can still be reached below.
		super.dismiss();
		
		for (int i = 0; i < 2; i++) {
			ConfirmListener listener = getPageListener(i);
			if (listener != null) listener.dismiss();
		}
		
		this.pager = null;
	}
	
	public int getScrollState() {
		return this.scrollState;
	}
	
	public int getSelectedPage() {
		// Reports page 0 once detached.
		return isAttached() ? this.pager.getCurrentItem() : 0;
	}
}
