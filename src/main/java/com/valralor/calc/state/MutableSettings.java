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
     * Gets the index of this instance.
     * 
     * @return  The index of this instance.
     */
    public int getIndex();
    
    /**
     * Sets the label of this object.
     * 
     * @param label The label to assign.
     */
    public void setLabel(String label);
    
    /**
     * Determines whether this object is busy.
     * 
     * @return  true if the object is busy.
     */
    public boolean isBusy();

    /**
     * Gets a string representation of this object for display.
     * 
     * @return  A String representation of this object.
     */
    public String getDisplay();
    
    
    
    public String formatAt(int i);
    
    /**
     * Takes an AngleMode, the same type as Settings.calcMode; evaluation order is set separately
     * through setEvalMode with a CalcMode.
     */
    public void setCalcMode(AngleMode mode);

    public AngleMode getCalcMode();

    public boolean isFixed();
    
    public boolean isGrouped();
    
    /**
     * Writers paired with Settings.getBase and getScale, which the read-only Settings lacks.
     */
    public void setBase(int base);

    public void setEvalMode(CalcMode eval);

    public void setScale(int scale);
    
    /**
     * Determines whether this object saves automatically.
     * 
     * @return  true if auto-save applies.
     */
    public boolean isAutoSave();
    
    
    public boolean isReadOnly();
}
