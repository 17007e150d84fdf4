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

    public boolean isProgrammerMode();
    
    public boolean isScientificMode();
    
    public void setPrecision(int precision);

    public void setEvalMode(CalcMode eval);

    public void selectMode(int modeId);
    
    /**
     * Determines whether this object saves automatically.
     * 
     * @return  true if auto-save applies.
     */
    public boolean isAutoSave();
    
    
    public boolean isReadOnly();
}
