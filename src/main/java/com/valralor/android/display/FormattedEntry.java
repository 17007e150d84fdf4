package com.valralor.android.display;

import android.text.Spanned;

import com.valralor.android.util.MarkupTag;
import com.valralor.core.memory.DisplayEntry;

public class FormattedEntry {

	public final String key;
	public final Spanned text;
	public final Spanned hint;

	public final String display;

	/**
	 * All fields pass through markup here. display keeps only plain text without spans and is what
	 * toString returns.
	 */
	public FormattedEntry(DisplayEntry entry) {
		this.key = entry.label;
		this.text = MarkupTag.applyMarkup(entry.expression);
		this.hint = MarkupTag.applyMarkup(entry.result);
		this.display = MarkupTag.applyMarkup(entry.toString()).toString();
	}

	@Override
	public String toString() {
		return display;
	}
}
