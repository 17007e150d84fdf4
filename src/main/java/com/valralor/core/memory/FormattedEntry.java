package com.valralor.core.memory;

import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Settings;
import com.valralor.calc.state.Stack;
import com.valralor.command.Radix;
import com.valralor.core.CalculatorCore;
import com.valralor.core.settings.AbstractState;
import com.valralor.core.settings.AngleState;
import com.valralor.core.settings.FormatState;

/**
 * History entry that keeps the formatting state it was created with
 * and caches its rendered form.
 */
public class FormattedEntry extends HistoryEntry {
	
	private final static long serialVersionUID = -591790690989663890L;
	
	/**
	 * Last rendered entry, reused while the formatting state is unchanged.
	 */
	private DisplayEntry cachedEntry = null;
	
	/**
	 * Formatting state at creation time.
	 */
	private final AbstractState calcState;
	
	/**
	 * Constructor for FormattedEntry.
	 * 
	 * @param value the entry value
	 * @param next the operation chain
	 * @param calcState the formatting state
	 */
	public FormattedEntry(Expression value, Stack next, AbstractState calcState) {
		super(value, next);
		this.calcState = calcState;
	}
	
	/**
	 * Renders the equation along with the result.
	 * 
	 * @param calculator operational context for formatting
	 * @return the rendered entry
	 */
	public DisplayEntry format(CalculatorCore calculator, AbstractState parentState, boolean flagged) {
		
		// Return cached entry if one is already built matching state.
		if ((cachedEntry == null) || (cachedEntry.state.flagged != flagged) || 
				!cachedEntry.state.formatName.equals(calculator.getSeparators()))
			;
		else if (parentState instanceof FormatState) {
			// Reached only when a cache exists and the flag and decimal separator match. A
			// FormatState also needs the same rounding.
			if (cachedEntry.state.rounding == ((FormatState)parentState).getFormat())
				return cachedEntry;
		}
		else if (parentState instanceof AngleState) {
			// An AngleState also needs the same precision, angle mode and angle unit. Any other
			// state type always rebuilds.
			if ((cachedEntry.state.base == calculator.getPrecision()) &&
					(cachedEntry.state.mode == calculator.getDisplayMode()) && 
					(cachedEntry.state.angleUnit ==  calculator.getAngleUnit()))
				return cachedEntry;
		}
		
		// Format expression for output.
		String expression = next.render(calculator, parentState) + " = ";
		
		// Predefine label for optional labeling.
		String label = null;
		
		// Reference defaults for angle formatting.
		Radix rounding = Settings.outputFormat;
		
		// Prepare label and rounding properties for formatting.
		if (calcState instanceof FormatState) {
			// The label and integer width come from the creation-time state, and the rounding from
			// the current parentState. This cast throws if parentState is not a FormatState.
			FormatState calculatorState = (FormatState)calcState;
			label = calculatorState.getIntegerWidth().getSymbol();
			FormatState localState = (FormatState)parentState;
			rounding = localState.getFormat();
			parentState = new FormatState(((FormatState)parentState).getFormat(), calculatorState.getIntegerWidth());
		}
		
		// Render text as appropriate for circumstances.
		String result = value.renderText(calculator, parentState, flagged);
		
		// The expression ends in " = ", so DisplayEntry appends the result. The rounding stored
		// here is what the FormatState check above compares next time.
		cachedEntry = new DisplayEntry(label, expression, result, new ModeSnapshot(calculator, flagged, rounding));
		return cachedEntry;
	}
	
    /**
     * @return the data element as a MemoryEntry.
     */
    public MemoryEntry toMemory() {
    	// Keeps the creation-time state, not the current settings.
    	return new MemoryEntry(value, calcState);
    }
    
    /**
     * Delegates to the operation chain.
     */
    public int getChainSize() {
    	// Requires a non-null chain.
    	return next.size();
    }
	
    /**
     * Delegates to the operation chain.
     */
    public int getChainCapacity() {
    	return next.capacity();
    }
}
