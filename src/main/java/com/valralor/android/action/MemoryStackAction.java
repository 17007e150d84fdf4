/*
 * Context-menu action that sends the formatted stack value at an index to screen 8 as a
 * MEMORY_STACK ValueEntry. Instances are made only through addStackAction, which skips values that
 * format as "Error". Like the history action, it clears its activity after one use, so later
 * clicks do nothing.
 */
package com.valralor.android.action;

import android.view.View;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.Dismissable;
import com.valralor.command.Operation;
import com.valralor.core.memory2.ValueEntry;
import com.kxmanager.calc.R;

import java.util.Map;

public class MemoryStackAction implements ClickAction, Dismissable {
	private CalculatorActivity activity = null;
	private Integer index = null;

	private MemoryStackAction(CalculatorActivity activity, Integer index) {
		this.activity = activity;
		this.index = index;
	}

	/**
	 * Returns true only when an entry was put into the map. The key is a string resource, so an
	 * existing entry with the same label is replaced.
	 */
	public static boolean addStackAction(Map<String, ClickAction> menuItems, CalculatorActivity activity, Integer index) {
		boolean added = false;
		if (!activity.getCalculator().formatAt(index).equals("Error")) {
			String label = activity.getString(R.string.contextual_action_to_memory);
			menuItems.put(label, new MemoryStackAction(activity, index));
			added = true;
		}
		return added;
	}

	@Override
	public void onAction(View view, int position) {
		// The activity is null after dismiss, whether that came from a finished action or from
		// ContextMenu.dismiss.
		if (activity != null) {
			String label = activity.getCalculator().formatAt(index);
			ValueEntry value = new ValueEntry(Operation.MEMORY_STACK, label, index);
			activity.showScreenWithArg(8, value);
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		this.activity = null;
	}
}
