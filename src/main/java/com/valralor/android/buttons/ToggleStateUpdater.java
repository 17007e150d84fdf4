/*
 * Sets a button's selected state from the function its key has in the current mode. Base and
 * integer-size keys are selected only when they match the current radix or width, the shift key
 * follows the manager's shift flag, and the memory key follows whether a memory value exists.
 * Digit keys are selected when their value exceeds the largest digit of the radix, hex digit keys
 * whenever the radix is not hexadecimal, and any other key is cleared.
 */
package com.valralor.android.buttons;

import android.widget.Button;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ButtonStateUpdater;
import com.valralor.command.IntegerSize;
import com.valralor.command.Operation;
import com.valralor.command.OperationKind;
import com.valralor.command.Radix;
import com.valralor.calc.state.MutableSettings;

/** A button state updater for toggle buttons. These include bases,
 * integer sizes, the shift and memory stack keys, and the digit keys.
 */
public class ToggleStateUpdater implements ButtonStateUpdater
{
	@Override
	public void update
	(
    	KeyboardStateManager stateManager,
    	ButtonKey key, 
    	Button button,
    	CalculatorActivity activity
    )
	{
		boolean enable = true;
		MutableSettings calc = activity.getCalculator();
		Operation function = key.getFunction(calc.getModeId());
		
		IntegerSize size = calc.getIntegerWidth();
		Radix radix = calc.getFormat();
		switch (function)
		{
			case BASE_BIN:
				if (radix != Radix.BINARY)
					enable = false;
				break;
			case BASE_OCT:
				if (radix != Radix.OCTAL)
					enable = false;
				break;
			case BASE_DEC:
				if (radix != Radix.DECIMAL)
					enable = false;
				break;
			case BASE_HEX:
				if (radix != Radix.HEXADECIMAL)
					enable = false;
				break;
			case INT_SIZE_S8:
				if (size != IntegerSize.SIGNED_08_BIT)
					enable = false;
				break;
			case INT_SIZE_S16:
				if (size != IntegerSize.SIGNED_16_BIT)
					enable = false;
				break;
			case INT_SIZE_S32:
				if (size != IntegerSize.SIGNED_32_BIT)
					enable = false;
				break;
			case INT_SIZE_S64:
				if (size != IntegerSize.SIGNED_64_BIT)
					enable = false;
				break;
			case INT_SIZE_U8:
				if (size != IntegerSize.UNSIGNED_08_BIT)
					enable = false;
				break;
			case INT_SIZE_U16:
				if (size != IntegerSize.UNSIGNED_16_BIT)
					enable = false;
				break;
			case INT_SIZE_U32:
				if (size != IntegerSize.UNSIGNED_32_BIT)
					enable = false;
				break;
			case INT_SIZE_U64:
				if (size != IntegerSize.UNSIGNED_64_BIT)
					enable = false;
				break;
			case KEYBOARD_SHIFT:
				// Keeps the shift key's highlight in step with the manager's shift flag.
				enable = stateManager.isShifted();
				break;
			case MEMORY_STACK:
				enable = calc.hasMemoryValue();
				break;
			default:
				// Hex digit keys keep the initial true in every radix but hexadecimal.
				if (function.getKind() == OperationKind.HEXNUMBER)
				{
					if (radix == Radix.HEXADECIMAL)
					{
						enable = false;
					}
				}
				else if (function.getKind() == OperationKind.NUMBER &&
						 function != Operation.十进制)
				{
					// A digit is selected when above radix minus one: in octal, 8 gives 8 > 7 and
					// is selected, while 7 is not.
					int radixValue = radix.getRadix() - 1;
					enable = Integer.parseInt(function.getLabel()) > radixValue;
				}
				else
				{
					enable = false;
				}
		}
		
		// Change state?
		if (enable != button.isSelected())
			button.setSelected(enable);
    }
}
