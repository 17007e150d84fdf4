package com.valralor.core.function;

import com.valralor.core.CalculatorCore;
import com.valralor.command.Operation;
import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;
import com.valralor.calc.state.Valued;

import java.util.List;

/** An expression operation with two operands. */
public class BinaryOperation extends BaseExpression implements Valued {
    /** Version UID. */
    private static final long serialVersionUID = -776123049760412875L;

    /** Rendered operator. */
    private final Operation operator;

    /** Left sub-expression. */
    private transient Stack left;

    /** Right sub-expression. */
    private transient Stack right;

    /** Width of the stack: <code>size()</code>. */
    private final int width;

    /** Depth of the stack: <code>capacity()</code>. */
    private final int height;

    /**
     * Constructs the operation z = x OP y.
     * 
     * @param config
     *            Category for local rendering.
     * @param op
     *            {@link Operation} for rendering.
     * @param left
     *            Left sub-expression.
     * @param right
     *            Right sub-expression.
     * @param style
     *            Model for local rendering.
     */
    public BinaryOperation(final AbstractState config, final Operation op, final Stack left,
            final Stack right, final Expression style) {
        super(config, style);

        this.operator = op;
        this.left = left;
        this.right = right;

        // Width is the wider operand plus one, and height counts both operands plus one. Sizes 2
        // and 1 give 3; capacities 3 and 1 give 5.
        this.width = StrictMath.max(this.left.size(), this.right.size()) + 1;
        this.height = this.left.capacity() + this.right.capacity() + 1;
    }

    @Override
    public int size() {
        return this.width;
    }

    @Override
    public String render(final CalculatorCore calculator, final AbstractState config) {
        // X stands for the left sub-expression and Y for the right, so a "Y − X" pattern prints
        // the right operand first.
        String expr = this.operator.getExpressionOperator().format(this.config, this.left.getTop());

        // "(X)" keeps its parentheses only when the left operand reports that it contains this
        // operator.
        if (expr.contains("(X)") && !this.left.contains(this.operator))
            expr = expr.replace("(X)", "X");

        if (expr.contains("(Y)") && !this.right.contains(this.operator))
            expr = expr.replace("(Y)", "Y");

        // Y is filled in between the Xs, and the left operand put in their place, so a Y or X in
        // either operand's text is never taken for a slot.
        final String[] pieces = expr.split("X", -1);
        final String right = this.right.render(calculator, config);
        expr = pieces[0].replace("Y", right);
        for (int i = 1; i < pieces.length; i++)
            expr += this.left.render(calculator, config) + pieces[i].replace("Y", right);

        return expr;
    }

    @Override
    public void insert(final int origin, final List calculatorState) {
        calculatorState.add(origin, this.left);
        calculatorState.add(origin + 1, this.right);
    }

    @Override
    public boolean contains(final Operation op) {
        // Always true, so a "(X)" or "(Y)" slot keeps its parentheses when this operation is
        // nested there.
        return true;
    }

    @Override
    public int capacity() {
        return this.height;
    }

    @Override
    public void setRange(final int origin, final List calculatorState) {
        // Both operands are read from origin + 1, because the first removal shifts the right
        // operand into that slot. Left must therefore be taken first.
        this.left = (Stack) calculatorState.remove(origin + 1);
        this.right = (Stack) calculatorState.remove(origin + 1);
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
    public Operation getValue() {
        return this.operator;
    }
}
