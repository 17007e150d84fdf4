package com.valralor.core.memory;

import com.valralor.calc.state.Expression;
import com.valralor.core.settings.AbstractState;

import java.io.Serializable;

/**
 * Encapsulation of a single value and AbstractState producer.
 * Objects are for data exchange between history and Memory objects.
 */
public final class MemoryEntry implements Serializable {
	
	private final static long serialVersionUID = 8221232613045292492L;
	
	/**
	 * Value being represented by this object.
	 */
	public final Expression value;
	
	/**
	 * Formatting state of the value.
	 */
	public final AbstractState context;
	
	/**
	 * Constructor for MemoryEntry.
	 * 
	 * @param value source item
	 * @param context formatting state
	 */
	public MemoryEntry(Expression value,  AbstractState context) {
		// Both are kept exactly as given; the final fields fix the references, not the objects
		// behind them.
		this.value = value;
		this.context = context;
	}
}
