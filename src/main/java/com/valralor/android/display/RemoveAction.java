package com.valralor.android.display;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;

/**
 * Removes the stack entry at the given position.
 */
class RemoveAction implements ClickAction {

	final StackDisplayFragment owner;

	RemoveAction(StackDisplayFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View view, int position) {
		// position is used as the stack index to remove.
		CalcCommand command = new CalcCommand(Operation.REMOVE_STACK, position);
		this.owner.activity.getCalculator().accepts(command);
		this.owner.activity.refreshKeypad();
	}
}
