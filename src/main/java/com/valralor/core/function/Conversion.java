/*
 * Holds one finished unit conversion as a single-entry Stack: the category, the input value, both
 * units and the result. render builds a line from the category label, a colon, the rendered input
 * and then the from and to unit symbols joined by an arrow, while getTop hands out the result so
 * later reads see the converted value. It owns no sub-expressions, so insert and setRange leave
 * the list untouched, and the structural queries throw.
 */
package com.valralor.core.function;

import com.valralor.core.CalculatorCore;
import com.valralor.angle.RealNumber;
import com.valralor.command.Operation;
import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;
import com.valralor.units.Unit;
import com.valralor.units.UnitCategory;

import java.util.List;

/**
 * A unit conversion entry.
 * 
 */
public class Conversion implements Stack {
    /** Version UID. */
    private static final long serialVersionUID = 5276100981975235628L;

    /** Category of conversion. */
    private final UnitCategory register;

    /** Value to convert. */
    private final RealNumber style;

    /** Style of the result. */
    private final RealNumber resultStyle;

    /** Unit converted from. */
    private final Unit fromUnit;

    /** Unit converted to. */
    private final Unit toUnit;

    /**
     * Instantiate.
     * 
     * @param register
     *            A unit category.
     * @param style
     *            The value to convert.
     * @param fromUnit
     *            The input unit.
     * @param toUnit
     *            The output unit.
     * @param resultStyle
     *            The result value.
     */
    public Conversion(final UnitCategory register, final RealNumber style, final Unit fromUnit,
            final Unit toUnit, final RealNumber resultStyle) {
        this.register = register;
        this.style = style;
        this.resultStyle = resultStyle;
        this.fromUnit = fromUnit;
        this.toUnit = toUnit;
    }

    /**
     * Always one wide, matching capacity, since nothing is wrapped beneath it.
     */
    @Override
    public int size() {
        return 1;
    }

    @Override
    public String render(final CalculatorCore calculator, final AbstractState config) {
        return this.register.label + ": " + this.style.render(calculator, config) + " "
                + this.fromUnit.getSymbol() + "→" + this.toUnit.getSymbol();
    }

    /**
     * Adds nothing to the list, as there is no inner stack to expand.
     */
    @Override
    public void insert(final int origin, final List calculatorState) {
    }

    @Override
    public boolean contains(final Operation op) {
        // Throws IllegalStateException, so no caller may ask a Conversion whether it contains an
        // operation; isEmpty and isLocked throw the same way.
        throw new IllegalStateException(this.getClass().getSimpleName() + " should not be stacked.");
    }

    @Override
    public int capacity() {
        return 1;
    }

    @Override
    public void setRange(final int origin, final List calculatorState) {
    }

    @Override
    public boolean isEmpty() {
        throw new IllegalStateException(this.getClass().getSimpleName() + " should not be stacked.");
    }

    @Override
    public boolean isLocked() {
        throw new IllegalStateException(this.getClass().getSimpleName() + " should not be stacked.");
    }

    @Override
    public Expression getTop() {
        // Returns the converted value rather than the input, so anything reading the top entry
        // gets the result.
        return this.resultStyle;
    }
}
