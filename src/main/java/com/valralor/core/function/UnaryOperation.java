package com.valralor.core.function;

import com.valralor.core.CalculatorCore;
import com.valralor.command.Operation;
import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;
import com.valralor.calc.state.Valued;

import java.util.List;

/**
 * An expression operation with one operand.
 * 
 */
public class UnaryOperation extends BaseExpression implements Valued {
    /** Version UID. */
    private static final long serialVersionUID = 1168145480159762219L;

    /** Rendered operator. */
    private final Operation operator;

    /** Sub-expression. */
    private transient Stack operand;

    /** Whether an unclosed parenthesis precedes the operand. */
    private final boolean openParen;

    /** Width of the stack: <code>size()</code>. */
    private final int width;

    /** Depth of the stack: <code>capacity()</code>. */
    private final int height;

    /**
     * Constructs the operation y = OP x.
     * 
     * @param config
     *            Category for local rendering.
     * @param op
     *            Rendered operator.
     * @param operand
     *            Sub-expression.
     * @param style
     *            Model.
     * @param openParen
     *            Whether the parenthesis is left open.
     */
    private UnaryOperation(final AbstractState config, final Operation op, final Stack operand,
            final Expression style, final boolean openParen) {
        super(config, style);

        this.operator = op;
        this.operand = operand;
        this.openParen = openParen;

        // One level more than the operand: an operand size of 2 gives a width of 3.
        this.width = this.operand.size() + 1;
        this.height = this.operand.capacity() + 1;
    }

    /**
     * Factory for unary operations.
     * <p>
     * Absolute value gets its own rendering. Applying a self-inverse operation
     * to the same operation returns the original operand instead.
     * 
     * @param config
     *            Category for local rendering.
     * @param op
     *            {@link Operation} for rendering.
     * @param operand
     *            Sub-expression.
     * @param style
     *            Model.
     * @param openParen
     *            Whether the parenthesis is left open.
     * @return Returns the new expression, or the original operand when the
     *         operations cancel out.
     */
    public static Stack create(final AbstractState config, final Operation op, final Stack operand,
            final Expression style, final boolean openParen) {
        final Stack unary;
        // Absolute value ignores config and openParen and always becomes an AbsoluteValue.
        if (op == Operation.ABSOLUTE)
            unary = new AbsoluteValue(operand, style);
        else if (!op.getExpressionOperator().invertsInput || !(operand instanceof UnaryOperation))
            unary = new UnaryOperation(config, op, operand, style, openParen);
        else {
            // A self-inverse operation applied to itself cancels: negate of negate(x) returns x
            // itself, not a new node. A different inner operator is wrapped normally.
            final UnaryOperation inner = (UnaryOperation) operand;
            unary = inner.operator == op ? inner.operand : new UnaryOperation(config, op, operand, style, openParen);
        }

        return unary;
    }

    @Override
    public int size() {
        return this.width;
    }

    @Override
    public String render(final CalculatorCore calculator, final AbstractState config) {
        // The pattern is formatted with the config kept at construction, while the operand renders
        // with the one passed in.
        String expr = this.operator.getExpressionOperator().format(this.config, this.operand.getTop());
        String operand = this.operand.render(calculator, config);

        // A "(X)" pattern either leaves the parenthesis open or drops it when the operand reports
        // isEmpty. A bare "X" pattern gets "(" before an open operand, or full parentheses when
        // the operand reports containing this operator.
        if (expr.contains("(X)")) {
            if (this.openParen)
                expr = expr.replace("(X)", "(X");
            else if (this.operand.isEmpty())
                expr = expr.replace("(X)", "X");
        } else
            if (this.openParen)
                operand = "(" + operand;
            else
                if (this.operand.contains(this.operator))
                    operand = "(" + operand + ")";

        return expr.replace("X", operand);
    }

    @Override
    public void insert(final int origin, final List calculatorState) {
        calculatorState.add(origin, this.operand);
    }

    @Override
    public boolean contains(final Operation op) {
        // True only for a closed node whose pattern is neither "i" nor holds its own "(X)". The op
        // argument is never consulted.
        boolean contains = false;
        if (!this.openParen) {
            final String tmp = this.operator.getExpressionOperator().format(this.config, this.operand.getTop());
            if (!(tmp.equals("i")) && !(tmp.contains("(X)")))
                contains = true;
        }
        return contains;
    }

    @Override
    public int capacity() {
        return this.height;
    }

    @Override
    public void setRange(final int origin, final List calculatorState) {
        // Takes the operand from origin + 1 and removes it from the list, shifting later entries
        // left.
        this.operand = (Stack) calculatorState.remove(origin + 1);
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
