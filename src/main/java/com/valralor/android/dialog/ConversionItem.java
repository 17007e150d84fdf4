/*
 * Holds one conversion row: an opaque key plus symbol and entry text, each turned into styled
 * Spanned text once when built.
 */
package com.valralor.android.dialog;

import android.text.Spanned;

import com.valralor.android.util.MarkupTag;

class ConversionItem
{
	public final Object key;
	public final Spanned symbol;
	public final Spanned entry;
	
	public ConversionItem(Object key, String symbol, String entry)
	{
		this.key = key;
		this.symbol = MarkupTag.applyMarkup(symbol);
		this.entry  = MarkupTag.applyMarkup(entry);
	}
	
	/**
	 * Yields the entry's unstyled text.
	 */
	@Override
	public String toString()
	{
		return entry.toString();
	}
}
