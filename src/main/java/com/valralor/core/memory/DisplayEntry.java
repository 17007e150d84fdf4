package com.valralor.core.memory;

import java.io.Serializable;

/**
 * Rendered history entry.
 */
public class DisplayEntry implements Serializable {
	
	private final static long serialVersionUID = -2409614274890604812L;
	
	/**
	 * Optional label.
	 */
	public final String label;
	
	/**
	 * Optional equation.
	 */
	public final String expression;
	
	/**
	 * Rendered result.
	 */
	public final String result;
	
	/**
	 * Formatting state the entry was rendered with.
	 */
	final ModeSnapshot state;
	
	/**
	 * Combined display text.
	 */
	private final String text;
	
	/**
	 * Constructor for DisplayEntry.
	 * 
	 * @param label optional label
	 * @param equation the equation text
	 * @param result the result text
	 * @param state the formatting state
	 */
	public DisplayEntry(String label, String equation, String result, ModeSnapshot state) {
		this.label = label;
		this.expression = equation;
		this.result = result;
		// For example, label "x", equation "2+3 = " and result "5" give "x : 2+3 = 5". An equation
		// without the trailing " = " is shown alone, and its label and result are left out. The
		// equation must not be null.
		this.state = state;
		
		// Equations ending in " = " get the result (and optional label) appended.
		if (this.expression.endsWith(" = "))
			this.text = (this.label != null) ? (this.label + " : " + this.expression + this.result) : (this.expression + this.result);
		else
			this.text = this.expression;
	}
	
	/**
	 * @return the combined display text
	 */
	@Override
	public String toString() {
		return text;
	}
}
