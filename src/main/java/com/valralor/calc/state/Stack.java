package com.valralor.calc.state;

import com.valralor.core.CalculatorCore;
import com.valralor.command.Operation;
import com.valralor.core.settings.AbstractState;

import java.io.Serializable;
import java.util.List;

/**
 * A collection of stored expressions.
 */
public interface Stack extends Serializable {
    
    /**
     * Gets the top {@link Expression} of this object.
     * 
     * @return  The top expression.
     */
    public Expression getTop();

    /**
     * Generates a readable representation of the expressions stored in this 
     * object.
     * 
     * @param core      The core providing access to calculator functions.
     * @return  Readable representations of the stored expressions.
     */
    public String render(final CalculatorCore core, AbstractState standard);
    
    /**
     * Replaces the stored expressions starting at a given index with another 
     * collection of expressions.
     * 
     * @param index         The index at which to start replacing stored 
     *                      expressions.
     * @param expressions   The collection of new expressions.
     */
    public void setRange(int index, List expressions);
    
    /**
     * Inserts a collection of expressions into this object at a given 
     * position.
     * 
     * @param index         The index at which to insert the new expressions.
     * @param expressions   The collection of new expressions.
     */
    public void insert(int index, List expressions);
    
    /**
     * Determines whether this object contains an object.
     * 
     * @param expression    The object to find.
     * @return              {@code true} if the object is contained in this 
     *                      stack, {@code false} otherwise.
     */
    public boolean contains(Operation expression);
    
    /**
     * Gets the capacity of this object.
     * 
     * @return  The capacity.
     */
    public int capacity();
    
    /**
     * Gets the total number of expressions in this stack.
     * 
     * @return  The number of stored expressions.
     */
    public int size();
    
    /**
     * Determines whether this stack is empty.
     * 
     * @return  {@code true} if this stack is empty, {@code false} otherwise.
     */
    public boolean isEmpty();
    
    /**
     * Determines whether this stack is locked.
     * 
     * @return  {@code true} if the stack is locked, {@code false} otherwise.
     */
    public boolean isLocked();
}
