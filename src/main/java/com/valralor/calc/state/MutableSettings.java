package com.valralor.calc.state;

import com.valralor.command.AngleMode;
import com.valralor.command.CalcMode;

/**
 * Interface for calculator settings which can be changed.
 */
public interface MutableSettings extends Settings, Mutator {
    
    /**
     * Sets the listener of this instance.
     * 
     * @param listener  A listener for changes to this object.
     */
    public void setListener(Mutator listener);
    
    /**
     * Gets the precision, 0 to 12, used in results.
     * 
     * @return  The precision.
     */
    public int getPrecision();
    
    /**
     * Sets the decimal and grouping separators.
     * 
     * @param separators The separators to assign.
     */
    public void setSeparators(String separators);
    
    /**
     * Determines whether digits are grouped.
     * 
     * @return  true if grouping is enabled.
     */
    public boolean isGroupingEnabled();

    /**
     * Gets the decimal and grouping separators.
     * 
     * @return  The separators.
     */
    public String getSeparators();
    
    
    
    public String formatAt(int i);
    
    /**
     * Takes an AngleMode, the same type as Settings.calcMode; evaluation order is set separately
     * through setEvalMode with a CalcMode.
     */
    public void setDisplayMode(AngleMode mode);

    public AngleMode getDisplayMode();

    public boolean isProgrammerMode();
    
    public boolean isScientificMode();
    
    public void setPrecision(int precision);

    public void setEvalMode(CalcMode eval);

    public void selectMode(int modeId);
    
    /**
     * Determines whether the display shows an error.
     * 
     * @return  true if the display shows an error.
     */
    public boolean isErrorShown();
    
    
    public boolean isRpn();
}
