/*
 * Turns a stack row click into a REMOVE_STACK command for the adapter's calculator, then lets the
 * adapter's listener, if any, refresh the keypad.
 */
package com.valralor.android.display;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;

/**
 * Removes an item from the calculator's stack.
 */
class StackItemRemover implements ClickAction {

    final StackAdapter adapter;

    StackItemRemover(StackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(View view, int position) {
        // reverseIndex maps the list row to the stack index the command expects.
        CalcCommand cmd = new CalcCommand(Operation.REMOVE_STACK, adapter.reverseIndex(position));
        adapter.calculator.accepts(cmd);
        if (adapter.listener != null) {
            adapter.listener.updateKeypad();
        }
    }
}
