/*
 * Immutable holder for one row of the constants list; the two Spanned fields keep their styling
 * for display, while name is plain text.
 */
package com.valralor.android.dialog;

import android.text.Spanned;

/**
 * One row of the constants list: styled symbol, name and styled value with units; toString gives
 * the plain copy text.
 */
class ConstantItem {
	
	/**
	 * Every field is public and final, and only the constructor sets them.
	 */
	public final Spanned symbol;
	public final String name;
	public final Spanned value;
	
	public ConstantItem(Spanned symbol, String name, Spanned value) {
		this.symbol = symbol;
		this.name = name;
		this.value = value;
	}
	
	@Override
	public String toString() {
		// The styling is dropped here, giving plain "symbol : name : value".
		return symbol.toString() + " : " + name + " : " + value.toString();
	}
}
