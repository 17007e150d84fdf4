package com.valralor.angle;

/**
 * The base class for values whose main value is numeric.
 */
public abstract class NumericValue extends BaseValue {
    /**
     * DmsValue reads other operands through getReal when combining and comparing them.
     */
    private static final long serialVersionUID = 8820837159111362202L;
    
    /**
     * Returns the real value of this number.
     * 
     * @return a RealNumber
     */
    public abstract RealNumber getReal();
}
