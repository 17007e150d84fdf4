package com.valralor.core.memory2;

import com.valralor.command.Operation;
import com.valralor.calc.state.Entry;

/**
 * Simple implementation of the Entry interface.
 *
 */
public class ValueEntry implements Entry {

	private static final long serialVersionUID = -4861716410436724206L;

	private String label = null;

	private Integer precision = null;

	private Integer extra = null;

	private final Operation type;

	public ValueEntry(Operation type, String label, Integer precision) {
		this(type, label, precision, null);
	}

	public ValueEntry(Operation type, String label, Integer precision, Integer extra) {
		this.type = type;
		this.label = label;
		this.precision = precision;
		this.extra = extra;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setIndex(Integer i) {
		// The index goes into the same field the four-argument constructor sets and getSlot
		// returns.
		extra = i;
	}

	public Integer getSlot() {
		return extra;
	}

	public int getSourceIndex() {
		// Unboxing requires a non-null index; a null throws NullPointerException.
		return precision;
	}

	@Override
	public Operation getValue() {
		return type;
	}

}
