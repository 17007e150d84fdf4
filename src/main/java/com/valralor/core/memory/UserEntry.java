package com.valralor.core.memory;

import com.valralor.calc.state.Expression;
import com.valralor.core.CalculatorCore;

/**
 * Equation editor context.
 */
public class UserEntry extends OperationEntry {
	
	private final static long serialVersionUID = 7597680316315687870L;
	
	/**
	 * Source calculator context for data.
	 */
	private CalculatorCore calculator = null;
	
	/**
	 * Constructor for UserEntry.
	 * 
	 * @param calculator the owning calculator
	 * @param value the initial value
	 */
	public UserEntry(CalculatorCore calculator, Expression value) {
		
		// Pass serializable objects.
		super(value, null);
		this.calculator = calculator;
	}
	
	/**
	 * Wrapper for exception trap.
	 */
	private void checkErrorValue() {
		// Runs after the value is stored, so when it throws, the value is already replaced and the
		// chain already cut.
		if (value.isError())
			throw new RuntimeException("UserEntry set to Error Value");
	}
	
	/**
	 * Replace the value and drop the operation chain.
	 * 
	 * @param value the new value to store
	 */
	@Override
	public void setValue(Expression value) {
		// Resets the stack-changed state before any change is made.
		calculator.resetStackChanged();
		
		// Cut dependencies then set value.
		super.setChain(null);
		super.setValue(value);
		checkErrorValue();
	}
	
	/**
	 * Restore the error value and clear operator and operands.
	 */
	public void refresh() {
		calculator.resetStackChanged();
		
		// Cut dependencies and functions then reset value.
		super.setChain(null);
		// Goes through super.setValue, so checkErrorValue does not run on the error value.
		super.setValue(calculator.getErrorValue());
		clearOperator();
	}
	
	/**
	 * Replace the value by its parent.
	 */
	public void restoreValue() {
		calculator.resetStackChanged();
		// Unlike setValue, this keeps the operation chain.
		super.setValue(value.getParent());
	}
	
	/**
	 * Preserve editor parts.
	 * 
	 * @return A OperationEntry being a snapshot entry
	 */
	public OperationEntry snapshot() {
		// The snapshot shares the chain reference and the operator, but copies the operand
		// references into its own list.
		OperationEntry result = new OperationEntry(value.getParent(), next);
		result.setOperator(operator);
		result.addPendingOperators(operands);
		
		return result;
	}
	
	/**
	 * Promote to history.
	 * 
	 * @return A FormattedEntry object
	 */
	public FormattedEntry toFormatted() {
		// Promotes the parent of the value, with the settings from getNumberFormat().
		return new FormattedEntry(value.getParent(), next, calculator.getNumberFormat());
	}
}
