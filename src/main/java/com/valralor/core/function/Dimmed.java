/*
 * Wraps another stack so that its rendering is enclosed in dim tags, and passes every other query
 * through to it. Size and capacity each add one to the wrapped stack's values, and insert and
 * setRange move the wrapped stack into and out of the flat list in the same way as the other
 * wrappers.
 */
package com.valralor.core.function;

import com.valralor.core.CalculatorCore;
import com.valralor.command.Operation;
import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;

import java.util.List;

/**
 * Renders an expression dimmed.
 * 
 */
public class Dimmed implements Stack {
    /** Version UID. */
    private static final long serialVersionUID = 5849276773872179391L;

    /** Model to render. */
    private transient Stack inner;

    /** Depth of the stack: <code>capacity()</code>. */
    private final int width;

    /** Width of the stack: <code>size()</code>. */
    private final int height;

    /**
     * Instantiate a dimming mark up.
     * 
     * @param inner
     *            Model for which to dim.
     */
    public Dimmed(final Stack inner) {
        this.inner = inner;
        // The field named width holds capacity plus one and height holds size plus one; size()
        // returns height and capacity() returns width, so each getter yields its own measure of
        // the inner stack plus one.
        this.width = this.inner.capacity() + 1;
        this.height = this.inner.size() + 1;
    }

    @Override
    public int size() {
        return this.height;
    }

    @Override
    public String render(final CalculatorCore calculator, final AbstractState config) {
        return "<dim>" + this.inner.render(calculator, config) + "</dim>";
    }

    @Override
    public void insert(final int origin, final List calculatorState) {
        calculatorState.add(origin, this.inner);
    }

    @Override
    public boolean contains(final Operation op) {
        return this.inner.contains(op);
    }

    @Override
    public int capacity() {
        return this.width;
    }

    @Override
    public void setRange(final int origin, final List calculatorState) {
        // Expects the wrapped stack directly after this wrapper, at origin + 1, and removes it
        // from the list.
        this.inner = (Stack) calculatorState.remove(origin + 1);
    }

    @Override
    public boolean isEmpty() {
        return this.inner.isEmpty();
    }

    @Override
    public boolean isLocked() {
        return this.inner.isLocked();
    }

    @Override
    public Expression getTop() {
        return this.inner.getTop();
    }
}
