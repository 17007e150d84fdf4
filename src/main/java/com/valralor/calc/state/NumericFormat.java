package com.valralor.calc.state;

import com.valralor.command.IntegerSize;
import com.valralor.command.Radix;

/**
 * Miscellaneous interface for objects that define how a raw numeric value 
 * should be formatted for display to the user.
 */
public interface NumericFormat {

    /**
     * Gets the format (i.e. numerical radix) for displaying numeric values.
     * 
     * @return  The current format.
     */
    public Radix getFormat();
    
    /**
     * Gets the integer size.
     * 
     * @return  The size of the integer word.
     */
    public IntegerSize getIntegerWidth();
}
