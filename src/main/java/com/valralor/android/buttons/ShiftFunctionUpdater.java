package com.valralor.android.buttons;

import android.widget.Button;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ButtonStateUpdater;
import com.valralor.command.Operation;

/**
 * Rewrites the functions of the stack keys from read-only mode, alternate mode and stack depth. It
 * runs first, so the label and toggle updaters see the new function.
 */
public class ShiftFunctionUpdater implements ButtonStateUpdater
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
    	// Functions of these keys depend on the calculator and stack state
    	int precision = activity.getCalculator().getModeId();
    	boolean readOnly = activity.getCalculator().isRpn();
    	boolean alternate = stateManager.isAlternate();
    	// When the stack is empty, the shifted stack keys become EMPTY.
    	boolean flag = activity.getDisplayPage() == 0;
    	switch (key)
    	{
    		case MAIN_BUTTON_021:
    			// Read-only with alternate gives 交换, read-only otherwise gives 降序, and editing
    			// gives a closing parenthesis.
    			key.setFunction(readOnly ? 
    				alternate ? Operation.交换 : Operation.降序 : 
    				Operation.PARENTH_CLOSE, precision);
    			break;
    		case MAIN_BUTTON_020:
    			key.setFunction(readOnly ?
				Operation.ROLL_DOWN : Operation.PARENTH_OPEN, precision);
    			break;
    		case SHIFT_BUTTON_021:
    			// The reverse of the main key: read-only without alternate gives 交换.
    			key.setFunction(flag ?
				Operation.EMPTY :
				readOnly && !alternate ? Operation.交换 : Operation.降序,
    			precision);
    			break;
    		case SHIFT_BUTTON_020:
    			key.setFunction(flag ?
				Operation.EMPTY :
				readOnly ?
    			Operation.ROLL_UP : Operation.ROLL_DOWN,
    			precision);
    			break;
    		case SHIFT_BUTTON_005:
    			// With an empty stack this key clears history instead of the stack.
    			key.setFunction(flag ? Operation.CLEAR_HISTORY_X : Operation.CLEAR_STACK, precision);
    			break;
    	}
    }
}
