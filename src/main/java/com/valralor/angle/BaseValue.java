/*
 * Supplies the fixed answers a single-value Expression gives: size and capacity of one, never
 * empty or locked, its own top, insert and setRange ignored, and an operator described by its
 * plain template. Subclasses supply the value-specific methods.
 */
package com.valralor.angle;

import com.valralor.calc.state.Expression;
import com.valralor.core.function.ExpressionOperator;

import java.util.List;

public abstract class BaseValue implements Expression {

    private static final long serialVersionUID = 4367585651859362874L;

    @Override
    public void insert(int index, List obj) {}

    @Override
    public void setRange(int index, List obj) {}

    @Override
    public Expression getTop() { return this;}

    @Override
    public int size() { return 1; }

    @Override
    public int capacity() { return 1; }

    @Override
    public boolean isEmpty() { return false; }

    @Override
    public boolean isLocked() { return false; }

    @Override
    public String describe(ExpressionOperator op) { return op.template; }

}
