package com.valralor.core.memory;

import com.valralor.command.AngleMode;
import com.valralor.command.AngleUnit;
import com.valralor.command.Radix;
import com.valralor.core.CalculatorCore;

import java.io.Serializable;

/**
 * Calculator formatting settings captured at rendering time.
 */
public class ModeSnapshot implements Serializable {
	
	/**
	 * Every field is final and set once from the calculator, so a snapshot never follows later
	 * setting changes. FormattedEntry compares these fields with the live settings to decide
	 * whether its cached rendering still fits.
	 */
	private final static long serialVersionUID = 4875654605177320581L;
	
	/**
	 * Decimal separator of the calculator.
	 */
	public final String formatName;
	
	/**
	 * Configuration settings from correspondent member of context.
	 */
	public final int base;
	
	/**
	 * Configuration settings from correspondent member of context.
	 */
	public final AngleMode mode;
	
	/**
	 * Configuration settings from correspondent member of context.
	 */
	public final AngleUnit angleUnit;
	
	/**
	 * Configuration settings from correspondent member of context.
	 */
	public final boolean flagged;
	
	/**
	 * Configuration settings from correspondent member of context.
	 */
	public final Radix rounding;
	
	/**
	 * Constructor for ModeSnapshot.
	 * 
	 */
	public ModeSnapshot(CalculatorCore calculator, boolean flagged, Radix format) {
		
		// Reference local decimal separator.
		this.formatName = calculator.getSeparators();
		
		// Reference local precision.
		this.base = calculator.getPrecision();
		
		// Reference local angle mode.
		this.mode = calculator.getDisplayMode();
		
		// Reference local angle unit.
		this.angleUnit = calculator.getAngleUnit();
		
		// Reference local flag.
		this.flagged = flagged;
		
		// Reference local rounding format.
		this.rounding = format;
	}
}
