/*
 * Builds and coordinates the calculator's display panels, registering each one under a fixed slot
 * key only when its view exists in the current layout, and acting as the host that the panels call
 * back into. A refresh reaches every registered panel in ascending key order, panel context menus
 * are extended here with a paste action, and a tap opens a dialog. The activity and dialog manager
 * references gate work through isReady. After dismiss clears them and the slots, refreshes do
 * nothing. saveState writes the pager page and the dedicated-display flag to preferences.
 */
package com.valralor.android.display;

import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.ConfirmListener;
import com.valralor.android.callback.KeypadListener;
import com.valralor.android.dialog.DialogManager;
import com.valralor.android.types.LockablePager;
import com.valralor.android.util.ClipboardUtil;
import com.kxmanager.calc.R;

import java.util.Map;

public class DisplayManager implements KeypadListener {

	CalculatorActivity activity = null;
	private DialogManager dialogManager = null;
	/**
	 * Reported by isActive and saved by saveState. It stays true until setShowDedicated changes
	 * it.
	 */
	private boolean showDedicated = true;
	// Keys: 0 single display, 1 radix stack, 2 binary bits, 3 status bar, 4 screen pager
	private SparseArray<ConfirmListener> displays = new SparseArray<ConfirmListener>();

	public DisplayManager(CalculatorActivity activity, DialogManager dialogManager) {
		this.activity = activity;
		this.dialogManager = dialogManager;
		LinearLayout msbLayout = (LinearLayout) activity.findViewById(R.id.binaryBitsMSB);
		LinearLayout lsbLayout = (LinearLayout) activity.findViewById(R.id.binaryBitsLSB);
		// The bit panel needs both halves. If either layout is missing, slot 2 stays empty and the
		// radix panel's copy text leaves out the binary line.
		if (msbLayout != null && lsbLayout != null) this.displays.put(2, new BitGroupPanel(msbLayout, lsbLayout, this));
		// In RPN the pager is given secondary position 1, otherwise null.
		Integer secondaryPosition = activity.isRpnMode() ? 1 : null;
		// The list pager is preferred. The screen pager, with the scientific adapter, is looked up
		// only when the list pager is absent, so slot 4 holds at most one controller.
		LockablePager screenPager = (LockablePager) activity.findViewById(R.id.calc_display_list_pager);
		if (screenPager != null) {
			BasicPagerAdapter screenAdapter = new BasicPagerAdapter(activity.getSupportFragmentManager(), R.id.calc_display_list_pager);
			this.displays.put(4, new PagerController(screenPager, screenAdapter, this, secondaryPosition));
		} else {
			screenPager = (LockablePager) activity.findViewById(R.id.calc_display_screen_pager);
			if (screenPager != null) {
				ScientificPagerAdapter screenAdapter = new ScientificPagerAdapter(activity.getSupportFragmentManager(), R.id.calc_display_screen_pager);
				this.displays.put(4, new PagerController(screenPager, screenAdapter, this, secondaryPosition));
			}
		}
		TextView singleDisplay = (TextView) activity.findViewById(R.id.single_display);
		if (singleDisplay != null) this.displays.put(0, new SingleDisplay(singleDisplay, this));
		LinearLayout radixLayout = (LinearLayout) activity.findViewById(R.id.radix_stack);
		if (radixLayout != null) this.displays.put(1, new RadixStackDisplay(radixLayout, this.activity.getString(R.string.stack_entry_identifier), this));
		TextView statusView = (TextView) activity.findViewById(R.id.status_bar);
		if (statusView != null) this.displays.put(3, new StackTextView(statusView, this));
	}

	public void refreshAll() {
		// SparseArray iterates in ascending key order, so panels are confirmed from slot 0 up to
		// slot 4. Nothing happens once dismiss has cleared the references.
		if (isReady()) {
			for (int i = 0; i < this.displays.size(); i++)
				this.displays.valueAt(i).confirm();
		}
	}

	public void saveState(CalculatorActivity activity, SharedPreferences.Editor editor) {
		ConfirmListener listener = getDisplay(4);
		// The page is saved only when a pager exists, but the dedicated flag is saved on every
		// call.
		if (listener != null) editor.putInt(activity.getString(R.string.RESTORE_SCREEN_PAGER_PAGE), ((PagerController) listener).getSelectedPage());
		editor.putBoolean(activity.getString(R.string.RESTORE_SHOW_DEDICATED), isActive());
	}

	public void setPagerPage(Integer page) {
		PagerController screenController = (PagerController) getDisplay(4);
		if (screenController != null) screenController.setInitialPage(page);
	}

	public void setShowDedicated(boolean flag) {
		this.showDedicated = flag;
	}

	public boolean hasDisplay(int n) {
		return this.displays.get(n) != null;
	}

	public int getPagerPage() {
		PagerController screenController = (PagerController) getDisplay(4);
		// Returns page 0 when the layout has no pager.
		return screenController != null ? screenController.getSelectedPage() : 0;
	}

	@Override
	public ConfirmListener getDisplay(int slot) {
		return this.displays.get(slot);
	}

	@Override
	public void addContextActions(Map<String, ClickAction> actions, View view, int position) {
		if (isReady()) {
			String clipboardText = ClipboardUtil.getClipboardText();
			// Paste is offered only when reformatInput returns non-null. The label shows the
			// expansion, but the action pastes the raw clipboard text.
			String expression = activity.getCalculator().reformatInput(clipboardText);
			if (expression != null) actions.put(activity.getString(R.string.contextual_action_paste) + " " + expression, new PasteAction(this, clipboardText));
		}
	}

	@Override
	public CalculatorActivity getCalculator() {
		return this.activity;
	}

	@Override
	public void refreshDisplay(int slot) {
		ConfirmListener listener = this.displays.get(slot);
		if (listener != null) listener.confirm();
	}

	@Override
	public void dismiss() {
		// The references are cleared first so that isReady is false while the panels dismiss. The
		// map is then emptied, so getDisplay returns null afterwards.
		this.activity = null;
		this.dialogManager = null;
		for (int i = 0; i < this.displays.size(); i++)
			this.displays.valueAt(i).dismiss();
		this.displays.clear();
	}

	@Override
	public boolean isActive() {
		return this.showDedicated;
	}

	public SparseArray<View> getBitButtons() {
		// Assumes slot 2 was registered, which needs both bit layouts to have been found in the
		// constructor.
		return ((BitGroupPanel) this.displays.get(2)).getBitButtons();
	}

	public boolean isReady() {
		return this.activity != null && this.dialogManager != null;
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored after dismiss or while the activity refuses input. The selection is
		// cleared before dialog 1 is shown.
		if (isReady() && activity.canInput()) {
			activity.clearSelection();
			dialogManager.show(1);
		}
	}
}
