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
     * Gets the history.
     * 
     * @return  Contents of the history.
     */
    public List getHistory();
    
    public void setStackCapacity(int capacity);
    
    
    public int getStackSize();
    
    public List select(Unit unit);
    
    public int getBase();

    public boolean isAlgebraic();

    public String format(int i, Radix base, boolean fixed);
    
    /**
     * Expands a String.
     * 
     * @param expression  Input to be expanded.
     * @return            The expanded String.
     */
    public String expandMacro(String expression);
    
    /**
     * Gets the id of the active mode: 0 scientific, 1 programmer. The precision used in results
     * is MutableSettings.getPrecision.
     * 
     * @return  The mode id.
     */
    public int getModeId();
    
    public List<String> getVariables();
    
    public boolean isScientific();
    
    public DisplayEntry getItem(int index);

    public boolean supports(int code);

    public boolean accepts(Valued object);
    
    
    public boolean hasPendingOp();

    public String getResult();

    public String getExpression();

    public boolean isError();

    public int getStackCapacity();

    public boolean isRounded();

    public Operation getPrevious();
    
    public Operation getCurrent();

    public boolean isDirty();

    public List<RegisterRow> snapshot();
    
}
