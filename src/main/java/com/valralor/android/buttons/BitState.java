/*
 * Holds one bit-popup button's shown digit, which may change, and its bit index, which is fixed.
 */
package com.valralor.android.buttons;

/**
 * The shown digit and the bit index of one bit-popup button.
 */
class BitState
{
	String value;
	final int bit;

	BitState(String _value, int _bit)
	{
		this.value = _value;
		this.bit = _bit;
	}
}
