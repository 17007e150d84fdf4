package com.valralor.calc.state;

import java.io.Serializable;

/**
 * A labelled object with a value.
 */
public interface Entry extends Valued, Serializable {

    /**
     * Gets the entry's label.
     * 
     * @return  The entry's label.
     */
    public String getLabel();

    /**
     * Takes a boxed Integer, so an entry may hold a null index.
     */
    public void setIndex(Integer index);
    
}
