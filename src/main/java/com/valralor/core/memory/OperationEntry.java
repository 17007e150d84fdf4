package com.valralor.core.memory;

import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;
import com.valralor.command.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * History entry with an operator and pending operand operations.
 */
public class OperationEntry extends HistoryEntry {
	
	private final static long serialVersionUID = 5006183840164981505L;
	
	/**
	 * Current operator.
	 */
	protected Operation operator = null;
	
	/**
	 * Pending operand chain.
	 */
	protected List operands = new ArrayList(3);
	
	/**
	 * Constructor for OperationEntry.
	 * 
	 * @param value the entry value
	 * @param next the operation chain
	 */
	protected OperationEntry(Expression value, Stack next) {
		
		// Forward all arguments.
		super(value, next);
	}
	
	/**
	 * User mutator for history elements.
	 * 
	 * @param op the new Operation object
	 */
	public void setOperator(Operation op) {
		operator = op;
	}
	
	/**
	 * User mutator for history elements.
	 * 
	 * @param operands the new Operation list
	 */
	public void addPendingOperators(List operands) {
		// Appends to the existing operands without replacing them. This entry keeps its own list,
		// so later changes to the source list do not reach it.
		this.operands.addAll(operands);
	}
	
	/**
	 * User mutator for history elements.
	 * 
	 * @param operator the new Operation object
	 */
	public void pushOperator(Operation operator) {
		operands.add(operator);
	}
	
	/**
	 * User accessor for history elements.
	 * 
	 * @return Operation in stack
	 */
	public Operation getOperator() {
		return operator;
	}
	
	/**
	 * User accessor for history elements.
	 * 
	 * @return the pending Operations of this element
	 */
	public List getPendingOperators() {
		// Returns the live list, so changes made by the caller change this entry.
		return operands;
	}
	

	/**
	 * User accessor for history elements.
	 * 
	 * @return the last Operation in container
	 */
	public Operation peekOperator() {
		// Throws IndexOutOfBoundsException when no operators are pending; check hasPendingOperators() first.
		return (Operation)operands.get(pendingOperatorCount() - 1);
	}
	
	/**
	 * User mutator for history elements.
	 * 
	 * @return the removed last Operation of this element
	 */
	public Operation popOperator() {
		return (Operation)operands.remove(pendingOperatorCount() - 1);
	}
	
	/**
	 * Number of operands stored.
	 * 
	 * @return the size of the pending operation chain
	 */
	public int pendingOperatorCount() {
		return operands.size();
	}
	
	/**
	 * Determine if at least one operand is present.
	 * 
	 * @return true if one or more operands are pending
	 */
	public boolean hasPendingOperators() {
		return !operands.isEmpty();
	}
	
	/**
	 * Clear operator and pending operands.
	 * 
	 */
	public void clearOperator() {
		// The operation chain in next is left untouched.
		operator = null;
		operands.clear();
	}
}
