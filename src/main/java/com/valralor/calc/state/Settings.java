package com.valralor.calc.state;

import com.valralor.command.AngleMode;
import com.valralor.command.AngleUnit;
import com.valralor.command.CalcMode;
import com.valralor.command.IntegerSize;
import com.valralor.command.Operation;
import com.valralor.command.Radix;
import com.valralor.core.memory.DisplayEntry;
import com.valralor.core.memory.RegisterRow;
import com.valralor.units.Unit;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only view of calculator state, combining number formatting, angle settings and
 * serialization; MutableSettings extends it with the setters.
 */
public interface Settings extends NumericFormat, AngleSettings, Serializable {

    /**
     * Interface fields are implicitly public, static and final, so these five values are constants
     * shared by every implementation, not per-instance settings.
     */
    public static final IntegerSize integerWidth 
            = IntegerSize.SIGNED_64_BIT;
    
    public static final Radix outputFormat 
            = Radix.DECIMAL;
    
    public static final AngleUnit angleUnit
            = AngleUnit.DEGREES;
    
    public static final CalcMode evalMode 
            = CalcMode.PRECEDENCE;
    
    /**
     * Typed AngleMode despite its name; evalMode above holds the CalcMode value.
     */
    public static final AngleMode calcMode 
            = AngleMode.STANDARD;
    
    /**
     * Gets the statistics of the stack values.
     * 
     * @return  One StatisticRow per statistic.
     */
    public List getStatistics();
    
    public void setStackCapacity(int capacity);
    
    
    public int getStackSize();
    
    public List getConversions(Unit unit);
    
    public int getHistorySize();

    public boolean isStackReal();

    public String format(int i, Radix base, boolean fixed);
    
    /**
     * Parses a String and renders it again in the current format.
     * 
     * @param expression  Input to be reformatted.
     * @return            The reformatted String, or null if it is no value.
     */
    public String reformatInput(String expression);
    
    /**
     * Gets the id of the active mode: 0 scientific, 1 programmer. The precision used in results
     * is MutableSettings.getPrecision.
     * 
     * @return  The mode id.
     */
    public int getModeId();
    
    public List<String> getPrecisionPreviews();
    
    public boolean isOverwriting();
    
    public DisplayEntry getHistoryItem(int index);

    public boolean isHistoryItemCompatible(int index);

    public boolean accepts(Valued object);
    
    
    public boolean isEntryReal();

    public String getModeLabel();

    public String getExpression();

    public boolean isIncomplete();

    public int getStackCapacity();

    public boolean hasMemoryValue();

    public Operation getPendingOperator();
    
    public Operation getStackedOperator();

    public boolean isDirty();

    public List<RegisterRow> getMemoryRows();
    
}
