package com.valralor.command;

/**
 * Switches between numerical bases.
 * 
 */
public enum Radix {
    /** Base 2 radix. */
    BINARY(2, "二进制"),

    /** Base 8 radix. */
    OCTAL(8, "八进制"),

    /** Base 10 radix. */
    DECIMAL(10, "十进制"),

    /** Base 16 radix. */
    HEXADECIMAL(16, "十六进制");

    /** Local array of this enumeration's values. */
    public static final Radix[] VALUES = Radix.values();

    /**
     * Returns the radix matching the given calculator command. Throws an
     * exception if no match can be found.
     * 
     * @param cmd
     *            An Operation you believe to equate to a radix.
     * @return Returns the matching radix.
     */
    public static Radix fromCommand(final Operation cmd) {
        // Maps only the four BASE_ operations. Any other constant throws IllegalArgumentException,
        // and a null cmd throws NullPointerException from the switch.
        final Radix r;
        switch (cmd) {
        case BASE_BIN:
            r = BINARY;
            break;
        case BASE_OCT:
            r = OCTAL;
            break;
        case BASE_DEC:
            r = DECIMAL;
            break;
        case BASE_HEX:
            r = HEXADECIMAL;
            break;

        // A new radix command needs its own case above, or it lands here.
        default:
            throw new IllegalArgumentException("No matching Radix for CalculatorCommand: " + cmd);
        }
        return r;
    }

    /** The numerical base identifier. */
    private final int radix;

    /** Display string. */
    private final String label;

    /**
     * Assign the radix number.
     * 
     * @param radix
     *            The numerical base identifier.
     * @param label
     *            Display string.
     */
    Radix(final int radix, final String label) {
        this.radix = radix;
        this.label = label;
    }

    /**
     * Get the numerical base identifier of this Radix.
     * 
     * @return An integer defining the Radix.
     */
    public int getRadix() {
        // Always 2, 8, 10 or 16, as set by the four constants.
        return this.radix;
    }

    /**
     * The display label
     *
     * @return display
     */
    public String getLabel() {
        return label;
    }
}
