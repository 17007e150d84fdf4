package com.valralor.core.function;

import com.valralor.core.CalculatorCore;
import com.valralor.command.Operation;
import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;
import com.valralor.calc.state.Valued;

import java.util.List;

/**
 * A parenthesized expression.
 * 
 */
public class Parenthesis implements Valued, Stack {
    /** Version UID. */
    private static final long serialVersionUID = 5222231299002939057L;

    /** Model to render. */
    private transient Stack inner;

    /** Whether to omit the closing parenthesis. */
    private final boolean omitClose;

    /** Width of the stack: <code>size()</code>. */
    private final int width;

    /** Depth of the stack: <code>capacity()</code>. */
    private final int height;

    /**
     * Wrap an expression's rendering with expression delimiters.
     * 
     * @param inner
     *            Stack to modify.
     * @param omitClose
     *            Do not draw the final parenthesis.
     */
    public Parenthesis(final Stack inner, final boolean omitClose) {
        this.inner = inner;
        this.omitClose = omitClose;
        this.width = this.inner.size() + 1;
        this.height = this.inner.capacity() + 1;
    }

    @Override
    public int size() {
        return this.width;
    }

    @Override
    public String render(final CalculatorCore calculator, final AbstractState config) {
        // With omitClose the closing ")" is left off, so an unfinished group renders as "("
        // followed by its content.
        return "(" + this.inner.render(calculator, config) + (this.omitClose ? "" : ")");
    }

    @Override
    public void insert(final int origin, final List calculatorState) {
        calculatorState.add(origin, this.inner);
    }

    @Override
    public boolean contains(final Operation op) {
        // Always false, so enclosing patterns drop their own "(X)" parentheses around a node that
        // already draws its own.
        return false;
    }

    @Override
    public int capacity() {
        return this.height;
    }

    @Override
    public void setRange(final int origin, final List calculatorState) {
        this.inner = (Stack) calculatorState.remove(origin + 1);
    }

    @Override
    public boolean isEmpty() {
        // Always true. AbsoluteValue reads this to strip the outer characters, and UnaryOperation
        // reads it to drop "(X)" around this node.
        return true;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public Expression getTop() {
        // The style comes from the wrapped stack; the grouping adds none of its own.
        return this.inner.getTop();
    }

    @Override
    public Operation getValue() {
        return Operation.PARENTH_OPEN;
    }
}
