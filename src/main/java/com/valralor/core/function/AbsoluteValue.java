package com.valralor.core.function;

import com.valralor.core.CalculatorCore;
import com.valralor.command.Operation;
import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;

import java.util.List;

/**
 * Expresses an absolute value format.
 * 
 */
public class AbsoluteValue implements Stack {
    /** Version UID. */
    private static final long serialVersionUID = 8268343222128061602L;

    /** Model to render. */
    private transient Stack inner;

    /** Style of the final entry. */
    private final Expression style;

    /** Width of the stack: <code>size()</code>. */
    private final int width;

    /** Depth of the stack: <code>capacity()</code>. */
    private final int height;

    /**
     * Wrap an expression's rendering with absolute value delimiters.
     * 
     * @param innerExpr
     *            The content the absolute value operation acts on.
     * @param styleRef
     *            Style of the final entry.
     */
    public AbsoluteValue(final Stack innerExpr, final Expression styleRef) {
        this.inner = innerExpr;
        this.style = styleRef;
        // This is one level more than the wrapped stack: an inner size of 2 gives 3, and an inner
        // capacity of 4 gives 5.
        this.width = this.inner.size() + 1;
        this.height = this.inner.capacity() + 1;
    }

    @Override
    public int size() {
        return this.width;
    }

    @Override
    public String render(final CalculatorCore calculator, final AbstractState config) {
        // When the inner stack reports isEmpty, its rendering must be at least two characters
        // long, or substring throws. For example, "(3+4)" becomes "|3+4|".
        final String expr = this.inner.render(calculator, config);
        // the bars replace the enclosing parentheses of the inner expression
        return "|" + (this.inner.isEmpty() ? expr.substring(1, expr.length() - 1) : expr) + "|";
    }

    @Override
    public void insert(final int origin, final List calculatorState) {
        calculatorState.add(origin, this.inner);
    }

    @Override
    public boolean contains(final Operation op) {
        // Always false, so BinaryOperation and UnaryOperation drop their optional "(X)"
        // parentheses around the bars.
        return false;
    }

    @Override
    public int capacity() {
        return this.height;
    }

    @Override
    public void setRange(final int origin, final List calculatorState) {
        // Takes the entry right after origin as the new inner stack and removes it, so later
        // entries shift left by one.
        this.inner = (Stack) calculatorState.remove(origin + 1);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public Expression getTop() {
        return this.style;
    }
}
