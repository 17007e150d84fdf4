package com.valralor.core;

import com.valralor.command.AngleMode;
import com.valralor.command.AngleUnit;
import com.valralor.command.CalcMode;
import com.valralor.command.IntegerSize;
import com.valralor.command.Operation;
import com.valralor.command.Radix;
import com.valralor.core.memory.DisplayEntry;
import com.valralor.calc.state.MutableSettings;
import com.valralor.calc.state.Mutator;
import com.valralor.calc.state.Valued;
import com.valralor.units.Unit;
import com.valralor.core.memory2.NumberFormatter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the calculator modes and forwards calls to the active one.
 */
public class CalculatorFacade implements MutableSettings {
	/** @serial Serializable version identifier. */
	private static final long serialVersionUID = 595974940531807032L;

	/**
	 * The facade starts in standard notation.
	 */
	static final AngleMode DEFAULT_ANGLE_MODE =
			AngleMode.STANDARD;

	static final CalcMode DEFAULT_CALC_MODE =
			CalcMode.RPN;

	/**
	 * Mode id to core. Key 0 is the active mode at start and key 1 is ProgrammerMode, whose
	 * getPrecision also returns 1.
	 */
	private Map modes = null;

	private CalculatorCore activeMode = null;

	private AngleMode format = DEFAULT_ANGLE_MODE;

	private CalcMode notation = DEFAULT_CALC_MODE;

	private int precision = 12;

	/**
	 * Weak, so the facade does not keep the listener alive. Transient, so it is null after
	 * deserialization and every notification is skipped until setListener runs again.
	 */
	private transient WeakReference listener = null;

	public CalculatorFacade () {
		modes = new HashMap ();
		modes.put ( 0, new ScientificCalculator ( this ) );
		modes.put ( 1, new ProgrammerMode ( this ) );
		activeMode = (CalculatorCore) modes.get ( 0 );
	}

	@Override
	public boolean isStackReal () {
		return activeMode.isStackReal ();
	}

	@Override
	public List getStatistics () {
		return activeMode.getStatistics ();
	}

	@Override
	public List getPrecisionPreviews () {
		return activeMode.getPrecisionPreviews ();
	}

	@Override
	public boolean isExpressionPageShown () {
		// Reports false when no listener is set or it has been collected.
		if ( listener != null ) {
			Mutator peer = (Mutator) listener.get ();
			if ( peer != null ) {
				return peer.isExpressionPageShown ();
			}
		}
		return false;
	}

	@Override
	public int getModeId () {
		return activeMode.getModeId ();
	}

	@Override
	public boolean isOverwriting () {
		return activeMode.isOverwriting ();
	}

	@Override
	public int getPrecision () {
		// Returns the facade's own 0..12 value, not the active mode's precision.
		return precision;
	}

	@Override
	public DisplayEntry getHistoryItem ( int index ) {
		return activeMode.getHistoryItem ( index );
	}

	@Override
	public String format ( int index, Radix radix, boolean grouping ) {
		return activeMode.format ( index, radix, grouping );
	}

	@Override
	public List getConversions ( Unit unit ) {
		return activeMode.getConversions ( unit );
	}

	@Override
	public void setDisplayMode ( AngleMode mode ) {
		// ensure the mode has been indeed changed
		if ( format != mode ) {
			format = mode;
			// notify the listener
			notifyChanged ();
		}
	}

	@Override
	public void setEvalMode ( CalcMode mode ) {
		// ensure the mode has been indeed changed
		if ( notation != mode ) {
			// Every mode, not just the active one, drops its current entry, and pushes it if it
			// was continuing, before the notation changes.
			for ( Iterator i = modes.values ().iterator (); i .hasNext (); ) {
				CalculatorCore core = (CalculatorCore) i .next ();
				// delete current entry
				core.clearEntry ();
				if ( core.isContinuing () ) {
					core.pushEntry ();
				}
			}
			notation = mode;
			// notify the listener
			notifyChanged ();
		}
	}

	@Override
	public void setListener ( Mutator mutator ) {
		// keep the reference if this listener is already set
		if ( listener == null || listener.get () != mutator ) {
			// store (weak) reference to provided listener
			listener = new WeakReference ( mutator );
		}
	}

	/**
	 * Sets the separators used for formatting numbers.
	 */
	@Override
	public void setSeparators ( String separators ) {
		// only set separators if they are different
		if ( ! NumberFormatter.getSeparators ().equals ( separators ) ) {
			NumberFormatter.setSeparators ( separators );
			// notify the listener
			notifyChanged ();
		}
	}

	/**
	 * Passes the text on to the listener.
	 */
	@Override
	public void showMessage ( String text ) {
		if ( listener != null ) {
			Mutator peer = (Mutator) listener.get ();
			if ( peer != null ) {
				peer.showMessage ( text );
			}
		}
	}

	@Override
	public AngleMode getDisplayMode () {
		return format;
	}

	@Override
	public String reformatInput ( String text ) {
		return activeMode.reformatInput ( text );
	}

	@Override
	public void setStackCapacity ( int capacity ) {
		// The check reads only the active mode's capacity, but the change is applied to every mode.
		if ( activeMode.getStackCapacity () != capacity ) {
			for ( Iterator i = modes.values ().iterator (); i .hasNext (); ) {
				CalculatorCore core = (CalculatorCore) i .next ();
				core.setStackCapacity ( capacity );
			}
			// notify the listener
			notifyChanged ();
		}
	}

	public CalcMode getNotation () {
		return notation;
	}

	/**
	 * Switches to the mode with the given id, if there is one.
	 */
	@Override
	public void selectMode ( int modeId ) {
		// ensure we have such a mode
		if ( modeId != activeMode.getModeId () && modes.get ( modeId ) != null ) {
			activeMode = (CalculatorCore) modes.get ( modeId );
			// notify the listener
			notifyChanged ();
		}
	}

	/**
	 * Notifies the listener, then hands the event to the active mode.
	 */
	@Override
	public boolean accepts ( Valued event ) {
		// notify the listener
		notifyChanged ();
		// delegate
		return activeMode.accepts ( event );
	}

	/**
	 * Returns the separators used for formatting numbers.
	 */
	@Override
	public String getSeparators () {
		return NumberFormatter.getSeparators ();
	}

	@Override
	public void setPrecision ( int value ) {
		// ensure the value has been indeed changed
		if ( precision != value ) {
			// keep the value within 0..12
			if ( value > 12 ) {
				precision = 12;
			} else if ( value < 0 ) {
				precision = 0;
			} else {
				precision = value;
			}
			// notify the listener
			notifyChanged ();
		}
	}

	@Override
	public boolean isGroupingEnabled () {
		return NumberFormatter.isGroupingEnabled ();
	}

	@Override
	public boolean isHistoryItemCompatible ( int index ) {
		return activeMode.isHistoryItemCompatible ( index );
	}

	/**
	 * Formats the value at a particular slot.
	 */
	@Override
	public String formatAt ( int index ) {
		// Uses the active mode's radix and the global grouping setting.
		return format ( index, getFormat (), isGroupingEnabled () );
	}

	@Override
	public boolean isProgrammerMode () {
		return activeMode .getModeId () == 1;
	}

	@Override
	public boolean isScientificMode () {
		return activeMode .getModeId () == 0;
	}

	/**
	 * Returns whether the current value shows an error.
	 */
	@Override
	public boolean isErrorShown () {
		// "Error" is the text ProgrammerMode gives its error value.
		return formatAt ( 0 ) .equals ( "Error" );
	}

	@Override
	public boolean isRpn () {
		// True exactly when the notation is RPN.
		return notation == CalcMode.RPN;
	}

	@Override
	public List getMemoryRows () {
		return activeMode .getMemoryRows ();
	}

	@Override
	public String getExpression () {
		return activeMode .getExpression ();
	}

	@Override
	public boolean isIncomplete () {
		return activeMode .isIncomplete ();
	}

	@Override
	public boolean isDirty () {
		return activeMode .isDirty ();
	}

	@Override
	public String getModeLabel () {
		return activeMode .getModeLabel ();
	}

	/**
	 * Notifies the listener, if it is still there.
	 */
	@Override
	public void notifyChanged () {
		// All change notifications come through here. Without a live listener it does nothing.
		if ( listener != null ) {
			Mutator peer = (Mutator) listener.get ();
			if ( peer != null ) {
				peer.notifyChanged ();
			}
		}
	}

	@Override
	public boolean hasMemoryValue () {
		return activeMode .hasMemoryValue ();
	}

	@Override
	public int getStackCapacity () {
		return activeMode .getStackCapacity ();
	}

	@Override
	public int getHistorySize () {
		return activeMode .getHistorySize ();
	}

	@Override
	public int getStackSize () {
		return activeMode .getStackSize ();
	}

	@Override
	public Operation getStackedOperator () {
		return activeMode .getStackedOperator ();
	}

	@Override
	public Operation getPendingOperator () {
		return activeMode .getPendingOperator ();
	}

	@Override
	public AngleUnit getAngleUnit () {
		return activeMode .getAngleUnit ();
	}

	@Override
	public Radix getFormat () {
		return activeMode .getFormat ();
	}

	@Override
	public IntegerSize getIntegerWidth () {
		return activeMode .getIntegerWidth ();
	}

	@Override
	public boolean isHyperbolic () {
		return activeMode .isHyperbolic ();
	}

	@Override
	public boolean isEntryReal () {
		return activeMode .isEntryReal ();
	}
}
