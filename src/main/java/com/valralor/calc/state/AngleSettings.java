package com.valralor.calc.state;

import com.valralor.command.AngleUnit;

/**
 * Miscellaneous interface for objects that define settings for angles.
 */
public interface AngleSettings {

    /**
     * Gets the preferred angle measure.
     * 
     * @return  The angle unit.
     */
    public AngleUnit getAngleUnit();
    
    /**
     * Separate from getAngleUnit; this interface does not tie the two together.
     */
    public boolean isHyperbolic();
}
