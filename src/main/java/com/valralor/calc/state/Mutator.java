/*
 * Listener type passed to MutableSettings.setListener for change notices and messages.
 */
package com.valralor.calc.state;

public interface Mutator {

    public void notifyChanged();
    
    public void showMessage(String message);

    public boolean isExpressionPageShown();

}
