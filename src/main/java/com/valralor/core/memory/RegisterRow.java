/*
 * Immutable data for one row of the memory dialog, set once by the constructor. The two flags are
 * independent, so a row can be dimmed and still hold a value.
 */
package com.valralor.core.memory;

/**
 * One row of the memory dialog: register label and rendered value.
 */
public class RegisterRow {

	public final String label;

	public final String text;

	/**
	 * False draws the row dimmed, e.g. a programmer value stored at another integer size.
	 */
	public final boolean enabled;

	/**
	 * True when the register holds a value; false marks an empty slot.
	 */
	public final boolean removable;

	public RegisterRow(String label, String text, boolean enabled, boolean removable) {
		this.label = label;
		this.text = text;
		this.enabled = enabled;
		this.removable = removable;
	}
}
