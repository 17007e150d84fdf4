/*
 * Menu action that sends a paste command carrying the raw clipboard text captured when the menu
 * was built, then refreshes the keypad. The owner's activity is read only when the action runs.
 */
package com.valralor.android.display;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;

/**
 * Executes a paste command with the given text.
 */
class PasteAction implements ClickAction {

	final DisplayManager owner;
	final String text;

	PasteAction(DisplayManager owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onAction(View view, int position) {
		CalcCommand command = new CalcCommand(Operation.PASTE, this.text);
		this.owner.activity.getCalculator().accepts(command);
		this.owner.activity.refreshKeypad();
	}
}
