package com.valralor.core.function;

import com.valralor.core.settings.AbstractState;
import com.valralor.core.settings.AngleState;
import com.valralor.calc.state.Expression;

/**
 * Enumeration of operations expressed within the calculator render.
 * 
 */
public enum ExpressionOperator {
    /** Symbol for exponentiate. */
    EXP_POWER(false, false, false, "(Y)^(X)"),

    /** Symbol for nth root of x. */
    EXP_NTH_ROOT(false, false, false, "(X)√(Y)"),

    /** Symbol for nPr. */
    EXP_NPR(false, false, false, "Y nPr X"),

    /** Symbol for nCr. */
    EXP_NCR(false, false, false, "Y nCr X"),

    /** Symbol for multiplication. */
    EXP_MULTIPLY(false, false, false, "Y × X"),

    /** Symbol for division. */
    EXP_DIVIDE(false, false, false, "Y / X"),

    /** Symbol for modulus. */
    EXP_MODULUS(false, false, false, "Y mod X"),

    /** Symbol for addition. */
    EXP_ADD(false, false, false, "Y + X"),

    /** Symbol for subtraction. */
    EXP_SUBTRACT(false, false, false, "Y − X"),

    /** Symbol for percentage change. */
    EXP_DELTA_PERCENT(false, false, false, "Y Δ% X"),

    /** Symbol for bit-shift left. */
    EXP_BIT_SHIFT_X_L(false, false, false, "Y << X"),

    /** Symbol for bit-shift right. */
    EXP_BIT_SHIFT_X_R(false, false, false, "Y >> X"),

    /** Symbol for bitwise AND operation. */
    EXP_BITWISE_AND(false, false, false, "Y & X"),

    /** Symbol for bitwise XOR operation. */
    EXP_BITWISE_XOR(false, false, false, "Y ^ X"),

    /** Symbol for bitwise OR operation. */
    EXP_BITWISE_OR(false, false, false, "Y | X"),

    /** Symbol for a complex number in polar form. */
    EXP_COMPLEX_POLAR(false, false, true, "(Y)<zwidth> </zwidth><small>∠</small>(X)"),

    /** Symbol for an imaginary number. */
    EXP_COMPLEX_RECT(false, false, false, "Xi"),

    /** Symbol for absolute value (modulus). */
    EXP_ABSOLUTE(false, false, false, "|X|"),

    /** Symbol for the ceiling function. */
    EXP_CEILING(false, false, false, "ceil(X)"),

    /** Symbol for the floor function. */
    EXP_FLOOR(false, false, false, "floor(X)"),

    /** Symbol for inverse. */
    EXP_RECIPROCAL(true, false, false, "1/X"),

    /** Symbol for square. */
    EXP_SQUARE(false, false, false, "X²"),

    /** Symbol for square root. */
    EXP_SQRT(false, false, false, "√X"),

    /** Symbol for the factorial operation. */
    EXP_FACTORIAL(false, false, false, "X!"),

    /** Symbol for sine operation. */
    EXP_SINE(false, true, true, "sin(X)"),

    /** Symbol for cosine operation. */
    EXP_COSINE(false, true, true, "cos(X)"),

    /** Symbol for tangent operation. */
    EXP_TANGENT(false, true, true, "tan(X)"),

    /** Symbol for the arcsine operation. */
    EXP_ARCSINE(false, true, true, "asin(X)"),

    /** Symbol for the arccosine operation. */
    EXP_ARCCOSINE(false, true, true, "acos(X)"),

    /** Symbol for the arctangent operation. */
    EXP_ARCTANGENT(false, true, true, "atan(X)"),

    /** Symbol for e with an exponent of X. */
    EXP_EXP_E(false, false, false, "e^X"),

    /** Symbol for 10 with an exponent of X. */
    EXP_EXP_10(false, false, false, "10^X"),

    /** Symbol for the natural logarithm. */
    EXP_LOG_E(false, false, false, "ln(X)"),

    /** Symbol for the logarithm base 10. */
    EXP_LOG_10(false, false, false, "log(X)"),

    /** Symbol for the real value of a complex number. */
    EXP_COMPLEX_REAL(false, false, false, "re(X)"),

    /** Symbol for the complex valued imaginary coefficient. */
    EXP_COMPLEX_IMAGINARY(false, false, false, "im(X)"),

    /** Symbol for the argument of a complex number. */
    EXP_COMPLEX_ARGUMENT(false, false, true, "arg(X)"),

    /** Symbol for the complex conjugate. */
    EXP_COMPLEX_CONJUGATE(true, false, false, "conj(X)"),

    /** Symbol for bitwise NOT. */
    EXP_NOT(true, false, false, "~X"),

    /** Symbol for the ones' complement. */
    EXP_ONES_COMPLEMENT(true, false, false, "1<sup>s</sup>(X)"),

    /** Symbol for the two's complement. */
    EXP_TWOS_COMPLEMENT(true, false, false, "2<sup>s</sup>(X)"),

    /** Symbol for flipping byte order. */
    EXP_FLIP_BYTE(true, false, false, "F8(X)"),

    /** Symbol for flipping word order. */
    EXP_FLIP_WORD(true, false, false, "F16(X)"),

    /** Symbol for negation. */
    EXP_NEGATE(true, false, false, "-X");

    /** Applying the operation twice yields the original operand. */
    public final boolean invertsInput;

    /** Operation is trigonometric. */
    public final boolean trigonometric;

    /** Operation may be prefixed with an angle unit. */
    public final boolean modeSensitive;

    /** Render pattern with X and Y placeholders. */
    public final String template;

    /**
     * Enumerate.
     *
     * @param invertsInput
     *            Operation is its own inverse.
     * @param trigonometric
     *            Trigonometric operation.
     * @param modeSensitive
     *            May be prefixed with an angle unit.
     * @param template
     *            Render pattern.
     */
    ExpressionOperator(final boolean invertsInput, final boolean trigonometric,
            final boolean modeSensitive, final String template) {
        // invertsInput lets UnaryOperation.create cancel a repeated operation, so negating a
        // negation yields the bare operand. In BinaryOperation, X is filled from the left operand
        // and Y from the right.
        this.invertsInput = invertsInput;
        this.trigonometric = trigonometric;
        this.modeSensitive = modeSensitive;
        this.template = template;
    }

    /**
     * Gets the formatted expression operator represented by this mode.
     *
     * @param configState
     *            Calculator settings.
     * @param target
     *            Expression providing the pattern.
     * @return A rendering of the expression operator.
     */
    public String format(final AbstractState configState, final Expression target) {
        // The pattern comes from the target expression for this operator; the template field is
        // not read here.
        String pattern = target.describe(this);

        // Angle markup is added only under an AngleState. Any other configuration gets the pattern
        // back unchanged.
        if (configState instanceof AngleState) {
            final AngleState config = (AngleState) configState;
            // replace hits every occurrence of the chosen form. When "(X)" is present only that
            // form gets the prefix, so the "(Y)" of the polar pattern stays as it is.
            final String variable = pattern.contains("(X)") ? "(X)" : "X";

            // Trigonometric operators are also modeSensitive, but this branch is checked first. With
            // the hyperbolic flag (isHyperbolic) on they get the superscript mark and never the
            // angle-unit prefix.
            if (this.trigonometric && config.isHyperbolic())
                pattern = pattern.replace(variable,
                        "<sup><small>h</small></sup>" + variable);
            else if (this.modeSensitive && target.matches(this))
                pattern = pattern.replace(variable, config.getAngleUnit().getPrefix(this)
                        + variable);
        }

        // Without an AngleState, or when neither flag applies, the described pattern is returned
        // as is.
        return pattern;
    }
}
