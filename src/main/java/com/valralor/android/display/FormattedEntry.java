/*
 * Converts one history entry for display, once, at construction. The label is copied, the
 * expression and result markup become styled text, and display holds the plain text of the whole
 * marked-up entry, which toString returns.
 */
package com.valralor.android.display;

import android.text.Spanned;

import com.valralor.android.util.MarkupTag;
import com.valralor.core.memory.DisplayEntry;

public class FormattedEntry {

	public final String label;
	public final Spanned expression;
	public final Spanned result;

	public final String display;

	public FormattedEntry(DisplayEntry entry) {
		this.label = entry.label;
		this.expression = MarkupTag.applyMarkup(entry.expression);
		this.result = MarkupTag.applyMarkup(entry.result);
		this.display = MarkupTag.applyMarkup(entry.toString()).toString();
	}

	@Override
	public String toString() {
		return display;
	}
}
