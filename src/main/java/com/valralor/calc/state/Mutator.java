package com.valralor.calc.state;

/**
 * Also extended by MutableSettings, whose setListener takes a Mutator.
 */
public interface Mutator {

    public void clearAll();
    
    public void pushText(String expression);

    public boolean isOverflow();

}
