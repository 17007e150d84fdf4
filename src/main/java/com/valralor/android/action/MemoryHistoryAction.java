/*
 * Context-menu action that opens screen 8 with a ValueEntry tagged MEMORY_HISTORY, built from the
 * result of the calculator's history item at the stored index. It works at most once: after
 * opening the screen it drops its activity reference, and isActive then returns false.
 */
package com.valralor.android.action;

import android.view.View;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.Dismissable;
import com.valralor.command.Operation;
import com.valralor.core.memory2.ValueEntry;

public class MemoryHistoryAction implements ClickAction, Dismissable {
	private CalculatorActivity activity = null;
	private Integer index = null;

	public MemoryHistoryAction(CalculatorActivity activity, Integer index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onAction(View view, int position) {
		if (isActive()) {
			// The result is read when the item is tapped, not when the action is built.
			String label = activity.getCalculator().getHistoryItem(index).result;
			ValueEntry value = new ValueEntry(Operation.MEMORY_HISTORY, label, index);
			activity.showScreenWithArg(8, value);
			dismiss();
		}
	}

	public boolean isActive() {
		return activity != null;
	}

	@Override
	public void dismiss() {
		this.activity = null;
	}
}
