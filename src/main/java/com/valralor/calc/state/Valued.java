package com.valralor.calc.state;

import com.valralor.command.Operation;

/**
 * An object which is associated with a value.
 */
public interface Valued {
    
    /**
     * Gets an operation representing this object's value.
     * 
     * @return  The object's value.
     */
    public Operation getValue();
}
