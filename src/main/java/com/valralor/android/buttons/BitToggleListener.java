/*
 * Handles a tap on one bit button of the nibble popup: it finds that button's bit state by view
 * id, sends the calculator a bit-group command with the bit index, flips the shown digit and asks
 * the activity to refresh the keypad.
 */
package com.valralor.android.buttons;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;

class BitToggleListener implements View.OnClickListener
{
	final BitPopupController controller;
	final SparseArray<BitState> buttons;
	final RelativeSizeSpan span;

	BitToggleListener(BitPopupController _controller, SparseArray<BitState> _buttons, RelativeSizeSpan _span)
	{
		this.controller = _controller;
		this.buttons = _buttons;
		this.span = _span;
	}

	@Override
	public void onClick(View v)
	{
		BitState state = buttons.get(v.getId());
		CalcCommand cmd = new CalcCommand(Operation.BIT_GROUP, state.bit);
		controller.activity.getCalculator().accepts(cmd);

		Button btn = (Button)v;
		// Any value other than "0" flips to "0"; the span starts at index 1, so only the single
		// digit keeps full size and the "Bit n" line is shrunk.
		state.value = state.value.equals("0") ? "1" : "0";
		String text = state.value + "\nBit " + state.bit;
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		sb.setSpan(span, 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		btn.setText(sb);

		controller.activity.refreshKeypad();
	}
}
