package com.valralor.core.function;

import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;

/**
 * A configured expression.
 * 
 */
public abstract class BaseExpression implements Stack {
    /**
     * Version UID.
     */
    private static final long serialVersionUID = -1612334565466321130L;

    /**
     * Configuration.
     */
    protected final AbstractState config;

    /**
     * Style on final entry.
     */
    protected final Expression style;

    /**
     * Construct main rendering properties.
     * 
     * @param config
     *            Category for local rendering.
     * @param style
     *            Model for local rendering.
     */
    public BaseExpression(final AbstractState config, final Expression style) {
        // The configuration is fixed at construction. Subclasses format their operator with it,
        // not with the config passed to render.
        this.config = config;
        this.style = style;
    }

    @Override
    public Expression getTop() {
        return this.style;
    }
}
