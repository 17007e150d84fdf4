package com.valralor.core;

import com.valralor.angle.Complex;
import com.valralor.angle.DmsValue;
import com.valralor.angle.Fraction;
import com.valralor.angle.NumericValue;
import com.valralor.angle.RealNumber;
import com.valralor.calc.state.AngleSettings;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;
import com.valralor.calc.state.Valued;
import com.valralor.command.AngleUnit;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;
import com.valralor.command.Radix;
import com.valralor.core.function.Conversion;
import com.valralor.core.function.UnaryOperation;
import com.valralor.core.memory.FormattedEntry;
import com.valralor.core.memory.Memory;
import com.valralor.core.memory.MemoryEntry;
import com.valralor.core.memory.RegisterRow;
import com.valralor.core.memory.UserEntry;
import com.valralor.core.memory2.NumberFormatter;
import com.valralor.core.memory2.ValueEntry;
import com.valralor.core.settings.AbstractState;
import com.valralor.core.settings.AngleState;
import com.valralor.units.Constant;
import com.valralor.units.StatisticRow;
import com.valralor.units.Token;
import com.valralor.units.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scientific calculator engine working on real, complex, fraction and DMS values.
 */
public class ScientificCalculator extends CalculatorCore implements AngleSettings {

	private static final long serialVersionUID = -6777811205577998689L;
	
	private AngleState context = null;
	
	/**
	 * Create scientific calculator backend.
	 * 
	 * @param facade the communication facade for user input and UI rendering
	 */
	public ScientificCalculator(CalculatorFacade facade) {
		super(facade);
		// Built after super() returns, so it takes the inherited angleUnit once; later angle-unit
		// changes go through context, which getAngleUnit() reads.
		this.context = new AngleState(angleUnit, false);
		// The constructor of UserEntry does not go through setValue, so this initial zero skips
		// the error check and the stack-changed reset.
		entryStack = new UserEntry(this, RealNumber.ZERO);
	}
	
	/**
	 * Collect the real parts of the entry value and all stack values.
	 */
	private double[] getRealValues() {
		
		// Allocate array for full stack and default entry view.
		double[] itemList = new double[operandStack.size()+1];
		
		// Add default entry view.
		itemList[0] = ((NumericValue)entryStack.getValue()).getReal().getValue();
		
		// Add contents of operand stack.
		for (int i = 0; i < operandStack.size(); ++i)
			itemList[i+1] = ((NumericValue)operandStack.get(i).getValue()).getReal().getValue();
		
		// The entry value sits at index 0 and stack value k at index k+1, so two stacked values
		// give length 3. Only real parts are kept, and a non-numeric value makes the casts above
		// throw ClassCastException.
		return itemList;
	}
	
	/**
	 * @return true if the entry value and all stack values are numeric
	 */
	@Override
	public boolean isStackReal() {
		
		// Confirm calculator stack is homogeneous (numeric).
		boolean result = false;
		// Stops at the first non-numeric stack value; with an empty stack the result depends only
		// on the entry value.
		for (int i =0; i < operandStack.size(); ++i)
			if (!(operandStack.get(i).getValue() instanceof NumericValue))
				return result;
		
		// Confirm calculator editor value is numeric.
		result = entryStack.getValue() instanceof NumericValue;
		return result;
	}
	
	/**
	 * Get statistics summary.
	 */
	@Override
	public List getStatistics() {
		
		// Capture stack entries and summarize them.
		List resultList = StatisticRow.summarize(getRealValues());
		
		// Format resulting values.
		StatisticRow row;
		// Relies on getRealValues, so every value must be numeric (see isStackReal). Each label is
		// rendered with the current context and fixed-format flag.
		for (Iterator itr = resultList.iterator(); itr.hasNext(); ) {
			row = (StatisticRow)itr.next();
			row.setLabel(row.getNumber().renderText(this, context, isGroupingEnabled()));
		}
		
		return resultList;
	}
	
	/**
	 * @return a List of Strings rendering the entry value for each index from 0 to 12
	 */
	@Override
	public List getPrecisionPreviews() {
		
		// Allocate result list.
		List resultList = new ArrayList();
		
		// Render Complex value.
		if (entryStack.getValue() instanceof Complex) {
			
			Complex complex = (Complex)entryStack.getValue();
			Complex result = new Complex(complex, null);
			// Indices 0 through 12, so the list always has 13 strings for a Complex entry.
			for (int i = 0; i <= 12; i++) {
				resultList.add(result.renderComplex(this, getDisplayMode(), i, false, context, isGroupingEnabled()));
			}
		}
		
		// Render real value.
		else {
			
	    	// Any non-Complex entry must be a NumericValue here, or this cast throws. This branch
	    	// also yields 13 strings.
	    	double value = ((NumericValue)entryStack.getValue()).getReal().getValue();
	 
			for (int i = 0; i <= 12; ++i)
				resultList.add(NumberFormatter.format(value, getDisplayMode(), i, 13, isGroupingEnabled(), true));
		}
		
		return resultList;
	}
	
	/**
	 * @return 0
	 */
	@Override
	public final int getModeId() {
		return 0;
	}
	
	/**
	 * @return "0" initial value
	 */
	@Override
	public Expression getZero() {
		return RealNumber.ZERO;
	}
	
	/**
	 * Build object from a string value.
	 * 
	 * @param inputString the string value of the object
	 * @return An object value, null if undefined.
	 */
	@Override
	protected Expression parseValue(String inputString) {

		// Accept null input.
		Expression rawValue = null;
		// The order of the checks decides the type. Anything containing a lowercase "i", including
		// a polar form or "Infinity", goes to Complex.parse with no angle unit. A string with both
		// "/" and "°" is read as a fraction. Any exception leaves rawValue null.
		try {
			if (inputString == null)
				rawValue = null;
			
			// Build Complex values.
			else if (inputString.contains("i"))
				rawValue = Complex.parse(inputString, null);
			
			// Build Complex angle values.
			else if (inputString.contains("\u2220"))
				rawValue = Complex.parse(inputString, getAngleUnit());
			
			// Build Fraction values.
			else if (inputString.contains("/"))
				rawValue = Fraction.parseMixed(inputString);
			
			// Build DMS values.
			else if (inputString.contains("°"))
				rawValue = DmsValue.parseLocalized(inputString);
			
			// Build RealNumber value with no symbolic dressing.
			else
				rawValue =  RealNumber.parse(inputString);
		} catch (Exception e) {
			// Unparsable input yields null.
		}
		
		// The parsed value's parent is returned, not the value itself.
		return (rawValue != null) ? rawValue.getParent() : null;
	}
		
	/**
	 * @param index 0 for the entry value, otherwise the 1-based stack position
	 * @return the rendered value, or null if the position is out of range.
	 */
	@Override
	public String format(int index, Radix format, boolean grouping) {
		
		// Return null for invalid reference.
		if ((index < 0) || (index > operandStack.size()))
			return null;
		
		// Use current entry value.
		else if (index == 0)
			return entryStack.getValue().renderText(this, context, grouping);

		// Use stored stack value.
		else
			return operandStack.get(index-1).getValue().renderText(this, context, grouping);
	}
	
	/**
	 * Convert the entry value into every unit of the same category.
	 * 
	 * @param unit the source unit of measure
	 * @return a List containing the tokens, empty if the entry value is not numeric.
	 */
	@Override
	public List getConversions(Unit unit) {
		
		// Allocate Token output buffer.
		List resultList = new ArrayList();
				
		// A non-numeric entry yields an empty list.
		if(entryStack.getValue() instanceof NumericValue) {
			RealNumber converted = null;
			// Only the real part is converted, so an imaginary part is dropped.
			RealNumber value = ((NumericValue)entryStack.getValue()).getReal();
			// The source unit shares its own category, so the list includes the conversion of the
			// unit to itself.
			for (Unit target : Unit.UNITS) {
				if (target.getCategory() == unit.getCategory()) {
					converted = unit.convertMeasure(value, target);
					resultList.add(new Token(value, unit, target, converted, converted.renderText(this, context, isGroupingEnabled())));
				}
			}
		}
		
		return resultList;	
	}
	
	/**
	 * Handles constant and paste commands.
	 * 
	 * @param key source button from CalcCommand
	 */
	@Override
	protected void handleConstant(Valued key) {
		
		// Acquire operation type.
		Operation type = key.getValue();
		
		// Built-in constants.
		if (type == Operation.CONST_E)
			pushValue(RealNumber.EULER);
		else if (type == Operation.CONST_PI)
			pushValue(RealNumber.PI);
		else if (type == Operation.CONST_RAND) {
			RealNumber tmp = new RealNumber(random.nextDouble());
			// While continuing with a numeric entry, the random factor scales that entry in place.
			// For example, with entry 6 the result is 6 times the random value, then rounded.
			// Otherwise the raw random value is pushed.
			if (isContinuing() && entryStack.getValue() instanceof NumericValue) {
				tmp = tmp.multiply(((NumericValue)entryStack.getValue()).getReal());
				tmp = tmp.rounded();
				entryStack.setValue(tmp);
				setMode(ControlFlow.PUSH);
			} else
				pushValue(tmp);
		}
		
		// Saved user data constants.
		else if (type == Operation.CONST) {
			// The constant's parent is pushed, not the stored value itself.
			pushValue(new RealNumber(((Constant)((CalcCommand)key).getArgument()).getValue()).getParent());
		}
		
		// Clipboard paste.
		else if (type == Operation.PASTE) {
			Expression result = parseValue((String)((CalcCommand)key).getArgument());
			// Unparsable or null clipboard text pushes the error value instead of nothing.
			pushValue((result == null) ? getErrorValue() : result);
		}
	}
		
	/**
	 * @return the error value.
	 */
	@Override
	public Expression getErrorValue() {
		return RealNumber.ERROR;
	}
	
	/**
	 * Getter for format settings in this context.
	 * 
	 * @return the angle settings for this context.
	 */
	@Override
	public AbstractState getState() {
		return context;
	}
	
	/**
	 * Getter for a copy of the format settings in this context.
	 * 
	 * @return a copy of the angle settings for this context.
	 */
	@Override
	public AbstractState getNumberFormat() {
		return context.copy();
	}
	
	/**
	 * @param key the calculator operation requested by user.
	 * @return true, every operation is accepted by this implementation.
	 */
	@Override
	public boolean isHistoryItemCompatible(int key) {
		return true;
	}
	
	/**
	 * Stores history, conversion and statistic values into memory.
	 * 
	 * @param key the operation requested by user.
	 */
	@Override
	protected void handleMemory(Valued key) {
		
		// Recall operation and memory numbers.
		Operation type = key.getValue();
		
		// Perform operations on selected Memory registers.
		if (type == Operation.MEMORY_HISTORY) {
			ValueEntry input = (ValueEntry)key;
			// The history position comes from getSourceIndex() and the target register from
			// getSlot().
			MemoryEntry stored = history.getEntry(input.getSourceIndex()).toMemory();
			storeMemory(input.getSlot().intValue(), stored);
		} else if (type == Operation.MEMORY_CONVERSION) {
			Token input = (Token)key;
			// Stores the converted value with the settings from getNumberFormat(), not the live
			// context.
			MemoryEntry stored = new MemoryEntry(input.tag, getNumberFormat());
			storeMemory(input.getIndex().intValue(), stored);
		} else if (type == Operation.MEMORY_STATISTIC) {
			StatisticRow input = (StatisticRow)key;
			MemoryEntry stored = new MemoryEntry(input.getNumber(), getNumberFormat());
			storeMemory(input.getSortOrder().intValue(), stored);
		}
		
		// Delegate to root type handler.
		else
			super.handleMemory(key);
	}
	
	/**
	 * Build a row for each memory register with its label and rendered value.
	 * Empty registers show the initial value.
	 * 
	 * @return List of register rows.
	 */
	@Override
	public List getMemoryRows() {
		
		// Format current output pad with current mode and flag settings.
		List resultList = new ArrayList();
		// Visits every register from 0 to capacity()-1, labelled "M", then "1" to "9".
		for (int i = 0; i < memory.capacity(); ++i) {
			
			// Acquire memory register tag.
			String register = Memory.label(i);
			
			// Return RegisterRow for empty memory slots.
			MemoryEntry entry = memory.get(i);
			// An empty register shows the initial value, and the last flag is false so it can be
			// told apart from a stored zero.
			if (entry == null) {
				String result = getZero().renderText(this, context, isGroupingEnabled());
				resultList.add(new RegisterRow(register, result, true, false));
			}
			
			// Return RegisterRow including memory slot formatting.
			else {
				String result = entry.value.renderText(this, context, isGroupingEnabled());
				resultList.add(new RegisterRow(register, result, true, true));
			}
		}
		
		return resultList;
	}
	
	/**
	 * Unary operation handler for Calculator algorithm engine.
	 * 
	 * @param key source button from CalcCommand
	 */
	@Override
	protected void handleUnary(Valued key) {
		
		// Acquire operation type.
		Operation type = key.getValue();
		
		// Toggle hyperbolic flag.
		if (type == Operation.HYPERBOLIC)
			context.setHyperbolic(!isHyperbolic());
		
		// Toggle angle unit.
		else if (type == Operation.ANGLE_UNIT)
			context.setAngleUnit(AngleUnit.toggle(getAngleUnit()));
		
		// Apply a unit conversion.
		else if (type == Operation.CONVERT_UNIT) {
			// Commands of this type that are not Tokens are ignored.
			if (key instanceof Token) {
				commitPending();
				
				// Add conversion to history.
				Token token = (Token)key;
				RealNumber value = token.tag;
				// A null tag records no history entry.
				if (value != null) {
					Conversion result = new Conversion(token.lowerBound.getCategory(), token.key, token.lowerBound, token.upperBound, value);
					history.add(new FormattedEntry(value, result, getNumberFormat()));
				}
				entryStack.setValue(token.tag);
				setMode(ControlFlow.PUSH);
			}
		}
		else if (type == Operation.STATISTIC) {
			if (key instanceof StatisticRow) {
				StatisticRow stat = (StatisticRow)key;
				pushValue(stat.getNumber());
			}
		}
		
		// Rectangular complex conversion.
		else if (type == Operation.COMPLEX_RECT) {
			// Ignored while the current operation is COMPLEX_POLAR.
			if (getStackedOperator() != Operation.COMPLEX_POLAR) {
				
				// Extract arguments and collapse to Complex value when appropriate.
				Expression value = entryStack.getValue();
				if (isOverwriting() || ((value instanceof RealNumber) || (value instanceof Fraction))) {
					Stack next = entryStack.getChain();
					// In scientific mode the entry is discarded, and 1 becomes both the operand
					// and the chain passed to the unary node.
					if (isOverwriting()) {
						value = RealNumber.ONE;
						next = value;
					}
					value = value.replaceOperand(this, type);
					entryStack.setValue(value);
					// Records the conversion as a chain node, so the history shows the operation
					// and not just the result.
					entryStack.setChain(UnaryOperation.create(getNumberFormat(), type, next, value, false));
					setMode(ControlFlow.PUSH);
				}
				
				// Convert an existing Complex value.
				else if (value instanceof Complex) {
					// An existing Complex is converted in place, and no chain node is added.
					commitPending();
					value = value.replaceOperand(this, type);
					entryStack.setValue(value);
					setMode(ControlFlow.PUSH);
				}
			}
		}
		
		// FRACTION and DMS conversion.
		else if ((type == Operation.FRACTION) || (type == Operation.DMS)) {
			commitPending();
			Expression value = entryStack.getValue().replaceOperand(this, type);
			// Constant results are stored as they are; any other result is replaced by its parent.
			entryStack.setValue((value.isConstant()) ? value : value.getParent());
			// Function results switch to PUSH, and everything else to CONTINUE.
			setMode((value.isComputed()) ? ControlFlow.PUSH : ControlFlow.CONTINUE);
		}

		// Polar complex conversion.
		else if (type == Operation.COMPLEX_POLAR) {
			
			// Convert an existing Complex value.
			if (entryStack.getValue() instanceof Complex) {
				commitPending();
				entryStack.setValue(entryStack.getValue().replaceOperand(this, type));
				setMode(ControlFlow.PUSH);
			}
		
			// Delegate to base command when appropriate.
			else if ((getStackedOperator() != type) && (isRpn() || !(entryStack.getValue() instanceof DmsValue)))
				handleCalculation(type);
		}
		
		// Delegate to root type handler.
		else
			super.handleUnary(key);
	}
	
	/**
	 * @return the angle mode formatted with the current precision.
	 */
	@Override
	public String getModeLabel() {
		return getDisplayMode().format(getPrecision());
	}
	
	/**
	 * @return angle unit for this calculator
	 */
	@Override
	public AngleUnit getAngleUnit() {
		return context.getAngleUnit();
	}
	
	/**
	 * @return the flag toggled by the HYPERBOLIC command.
	 */
	@Override
	public boolean isHyperbolic() {
		return context.isHyperbolic();
	}
	
	/**
	 * @return true if the entry value is numeric
	 */
	@Override
	public boolean isEntryReal() {
		// True whenever the entry is numeric, whatever operator is pending.
		return entryStack.getValue() instanceof NumericValue;
	}
}
