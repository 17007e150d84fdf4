/*
 * Runnable posted to the pager that switches the controller to a page after a delay.
 */
package com.valralor.android.display;

class DelayedPageSwitch implements Runnable {
	
	final PagerController controller;
	final int page;
	
	DelayedPageSwitch(PagerController controller, int page) {
		this.controller = controller;
		this.page = page;
	}

	@Override
	public void run() {
		this.controller.switchToPage(this.page);
	}
}
