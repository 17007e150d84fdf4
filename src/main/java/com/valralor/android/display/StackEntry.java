/*
 * Wraps one register row, with its markup turned into styled text once. toString returns that text
 * without styling, for list display.
 */
package com.valralor.android.display;

import android.text.Spanned;

import com.valralor.android.util.MarkupTag;
import com.valralor.core.memory.RegisterRow;

public class StackEntry {

	public final RegisterRow entry;
	public final Spanned text;

	public StackEntry(RegisterRow entry) {
		this.entry = entry;
		this.text = MarkupTag.applyMarkup(entry.text);
	}

	@Override
	public String toString() {
		return this.text.toString();
	}
}
