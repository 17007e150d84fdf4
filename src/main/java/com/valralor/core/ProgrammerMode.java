package com.valralor.core;

import com.valralor.command.CalcCommand;
import com.valralor.command.IntegerSize;
import com.valralor.command.Operation;
import com.valralor.command.OperationKind;
import com.valralor.command.Radix;
import com.valralor.core.memory.FormattedEntry;
import com.valralor.core.memory.Memory;
import com.valralor.core.memory.MemoryEntry;
import com.valralor.core.memory.RegisterRow;
import com.valralor.core.memory.UserEntry;
import com.valralor.core.settings.AbstractState;
import com.valralor.core.settings.FormatState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.NumericFormat;
import com.valralor.calc.state.Stack;
import com.valralor.calc.state.Valued;
import com.valralor.core.memory2.ValueEntry;
import com.valralor.angle.IntegerValue;

import java.util.ArrayList;
import java.util.List;

public class ProgrammerMode extends CalculatorCore implements NumericFormat {
	/** @serial Serializable version identifier. */
	private static final long serialVersionUID = -5264386304150932042L;

	/**
	 * Holds the radix and integer size that getFormat and getIntegerWidth read.
	 */
	private FormatState state = null;

	public ProgrammerMode ( CalculatorFacade facade ) {
		// delegate
		super ( facade );
		// create new settings
		this .state = new FormatState (
				outputFormat, integerWidth
		);
		// start the entry with a signed 64-bit zero
		this .entryStack = new UserEntry (
				this , new IntegerValue (
						0L, IntegerSize.SIGNED_64_BIT
				)
		);
	}

	private IntegerValue convertValue ( IntegerValue value ) {
		// convert the argument if it's not already at that size
		IntegerSize from = value .getSize ();
		IntegerSize to = getIntegerWidth ();
		if ( from != to ) {
			// Tells the user only when the size actually differs, but the value is resized either
			// way.
			showMessage ( "Converted from " + from .getLabel () + " to " + to .getLabel () );
		}
		// return the value at the active setting
		return value .withSize ( to );
	}

	private void changeIntegerSize ( IntegerSize size ) {
		if ( size != getIntegerWidth () ) {
			// Slot 0 (M) holds values converted to the current size, so it is emptied on a size
			// change. Other slots keep their own size.
			if ( ! memory .isSlotEmpty ( 0 ) ) {
				showMessage ( "Memory position M cleared." );
			}
			// clear Memory
			memory .clearSlot ( 0 );
			// Runs before the new size is stored, so any pending step still sees the old size.
			commitPending ();
			// set the new format
			state .setIntegerSize ( size );
			// convert the current value to the new integer size
			IntegerValue current = (IntegerValue) entryStack .getValue ();
			// The entry and every stack item are resized, so all operands share the new size.
			entryStack .setValue ( current .withSize ( size ) );
			// convert each stack item to the new integer size
			for ( int i = 0; i < operandStack .size (); i++ ) {
				IntegerValue item = (IntegerValue)
						operandStack .get ( i ) .getValue ();
				operandStack .get ( i ) .setValue ( item .withSize ( size ) );
			}
			// clear current value
			clearEntry ();
			if ( isContinuing () ) {
				setMode ( ControlFlow.PUSH );
			}
		}
	}

	private void changeRadix ( Radix radix ) {
		if ( radix != getFormat () ) {
			// keep the entry's saved state across the change
			Stack saved;
			// The saved state is read before setValue and restored afterwards, so a radix change
			// keeps it.
			if ( entryStack .hasChain () ) {
				saved = entryStack .getChain ();
			} else {
				saved = null;
			}
			IntegerValue converted = ((IntegerValue) entryStack .getValue ()) .withRadix ( radix );
			state .setRadix ( radix );
			entryStack .setValue ( converted );
			entryStack .setChain ( saved );
		}
	}

	/**
	 * Returns the id of this mode.
	 */
	@Override
	public final int getModeId () {
		// Must match the key 1 under which the facade registers this mode. The facade's isProgrammerMode
		// and selectMode test it.
		return 1;
	}

	/**
	 * Returns a zero at the current integer size.
	 */
	@Override
	public Expression getZero () {
		return new IntegerValue ( 0L, getIntegerWidth () );
	}

	/**
	 * Parses text into a value, or returns null if it can't be parsed.
	 */
	@Override
	protected Expression parseValue ( String text ) {
		Expression parsed = null;
		// Any parse failure, whatever exception it throws, yields null instead.
		try {
			parsed = IntegerValue.parse (
					text, getIntegerWidth (), getFormat ()
			) .getParent ();
		} catch ( Exception e ) { }
		return parsed;
	}

	/**
	 * Formats the entry (index 0) or a stack item (index 1 and up).
	 */
	@Override
	public String format ( int index, Radix radix, boolean grouping ) {
		// create a formatter
		FormatState formatState = new FormatState (
				radix, getIntegerWidth ()
		);
		// check to see if desired item location is valid
		String text = index >= 0 && index <= operandStack .size ()
				? index == 0
				// return the formatted current value
				? entryStack .getValue () .renderText (
						this , formatState, grouping
				)
				// return the formatted stack value
				: operandStack .get ( index - 1 ) .getValue () .renderText (
						this , formatState, grouping
				)
				// return null when invalid
				: null;
		return text;
	}

	@Override
	protected void handleConstant ( Valued event ) {
		// extract the event value
		Operation operation = event .getValue ();
		switch ( operation ) {
		case CONST_RAND:
			// random value fitting the current integer size
			long randomValue;
			// 8 and 16 bits draw from 0 up to the unsigned range minus one. 32 bits uses the full
			// signed int range. Any other width draws a full long.
			switch ( getIntegerWidth () .getBits () ) {
			case 8:
				randomValue = random .nextInt (
						IntegerSize.UNSIGNED_08_BIT .getUnsignedMask () .intValue ()
				);
				break;
			case 16:
				randomValue = random .nextInt (
						IntegerSize.UNSIGNED_16_BIT .getUnsignedMask () .intValue ()
				);
				break;
			case 32:
				randomValue = random .nextInt ();
				break;
			default:
				randomValue = random .nextLong ();
				break;
			}
			pushValue ( new IntegerValue (
					randomValue, getIntegerWidth ()
			) );
			break;
		case PASTE:
			Expression parsed = parseValue (
					(String) ((CalcCommand) event) .getArgument ()
			);
			// push the error value if the text couldn't be parsed
			pushValue ( parsed == null ? getErrorValue () : parsed );
			break;
		default:
			break;
		}
	}

	// pushed values follow the current integer size
	@Override
	protected void pushValue ( Expression value ) {
		// Every pushed value must be an IntegerValue. It is brought to the current integer size,
		// with a message if the size changed.
		super .pushValue ( convertValue ( (IntegerValue) value ) );
	}

	@Override
	public Expression getErrorValue () {
		return new IntegerValue (
				"Error", getIntegerWidth (), getFormat ()
		);
	}

	/**
	 * Returns the current settings.
	 */
	@Override
	public AbstractState getState () {
		return state;
	}

	/**
	 * Returns a copy of the current settings.
	 */
	@Override
	public AbstractState getNumberFormat () {
		return state .copy ();
	}

	@Override
	protected void pushNumber ( Valued event ) {
		// extract the event value
		Operation operation = event .getValue ();
		// only pass on digits that are valid in the current radix
		if ( ! operation .getKind () .isDigit ()
				|| operation != Operation.十进制 && Integer .parseInt (
						operation .getText (), Radix .HEXADECIMAL .getRadix ()
				) < getFormat () .getRadix () ) {
			super .pushNumber ( event );
		}
	}

	// true if the history item has the current integer size
	@Override
	public boolean isHistoryItemCompatible ( int index ) {
		// True only when the history item was made at the current integer size.
		return ((IntegerValue) history .getEntry ( index ) .getValue ()) .getSize () == getIntegerWidth ();
	}

	@Override
	protected void handleMemory ( Valued event ) {
		// extract the control action
		Operation operation = event .getValue ();
		switch ( operation ) {
		case MEMORY_HISTORY:
			ValueEntry entry = (ValueEntry) event;
			// extract currently selected value
			FormattedEntry selected = history .getEntry ( entry .getSourceIndex () );
			IntegerValue value = (IntegerValue) selected .getValue ();
			MemoryEntry stored;
			// slot 0 takes the value converted to the current settings
			if ( entry .getSlot () .intValue () == 0 ) {
				stored = new MemoryEntry (
						convertValue ( value ),
						getNumberFormat ()
				);
			} else {
				stored = selected .toMemory ();
			}
			// store the value in the specified slot
			storeMemory ( entry .getSlot () .intValue (), stored );
			break;
		default:
			super .handleMemory ( event );
		}
	}

	/**
	 * Returns one row per memory slot.
	 */
	@Override
	public List getMemoryRows () {
		List rows = new ArrayList ();
		for ( int i = 0; i < memory .capacity (); i++ ) {
			String label = Memory .label ( i );
			MemoryEntry entry = memory .get ( i );
			// if nothing stored in memory
			if ( entry == null ) {
				String text = getZero () .renderText (
						this , state, isGroupingEnabled ()
				);
				rows .add ( new RegisterRow (
						label, text, true, false
				) );
			}
			else {
				// extract register value
				IntegerValue value = (IntegerValue) entry .value;
				// slots other than M are labelled with their integer size
				if ( i != 0 ) label = value .getSize () .getLabel ();
				// format with the current radix and the stored integer size
				String text = entry .value .renderText (
						this , new FormatState (
								getFormat (), value .getSize ()
						),
						isGroupingEnabled ()
				);
				// Flags stored values whose size differs from the current one.
				boolean same = value .getSize () == getIntegerWidth ();
				rows .add ( new RegisterRow (
						label, text, same, true
				) );
			}
		}
		return rows;
	}

	@Override
	protected void handleUnary ( Valued event ) {
		// extract the control action value
		Operation operation = event .getValue ();
		switch ( operation ) {
		case BIT_GROUP:
			Integer bit = (Integer) ((CalcCommand) event) .getArgument ();
			// Pending work is finished before the entry's bit is changed.
			commitPending ();
			IntegerValue updated = ((IntegerValue) entryStack .getValue ()) .toggleBit ( bit .intValue () );
			entryStack .setValue ( updated );
			// If the result equals zero, the entry is overwritten instead of pushed.
			setMode ( updated .sameAs ( getZero () ) ? ControlFlow .OVERWRITE : ControlFlow .PUSH );
			break;
		default:
			// numeric base
			if ( operation .getKind () == OperationKind .NUMBER_BASE ) {
				changeRadix ( Radix .fromCommand ( operation ) );
			}
			// integer size
			else if ( operation .getKind () == OperationKind .INTEGER_SIZE ) {
				changeIntegerSize ( IntegerSize .fromCommand ( operation ) );
			}
			// send command to the superclass
			else {
				super .handleUnary ( event );
			}
		}
	}

	@Override
	public String getModeLabel () {
		return getFormat () .getLabel ()
				+ " : "
				+ getIntegerWidth () .getLabel ();
	}

	@Override
	public Radix getFormat () {
		return state .getFormat ();
	}

	@Override
	public IntegerSize getIntegerWidth () {
		return state .getIntegerWidth ();
	}
}
