/*
 * Context-menu action that removes the memory register at the pressed row, then reloads and
 * redraws the dialog's list while the dialog stays open.
 */
package com.valralor.android.dialog;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.valralor.command.Operation;
import com.valralor.core.memory2.ValueEntry;

class MemoryRemoveListener implements ClickAction
{
	final MemoryDialog dialog;
	
	MemoryRemoveListener(MemoryDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override public void onAction(View view, int position)
	{
		ValueEntry opEntry = new ValueEntry(Operation.MEMORY_REMOVE, null, null, position);
		dialog.engine.accepts(opEntry);
		// Only removing row 0 refreshes the keypad button state.
		if (position == 0)
			dialog.activity.updateButtonState(Operation.MEMORY_REMOVE);
		dialog.loadItems();
		dialog.adapter.notifyDataSetChanged();
	}
}
