package com.valralor.android.buttons;

import android.widget.Button;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ButtonStateUpdater;
import com.valralor.command.Operation;

/**
 * Rewrites the functions of the stack keys from RPN, alternate mode and stack depth. It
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
    	int mode = activity.getCalculator().getModeId();
    	boolean rpn = activity.getCalculator().isRpn();
    	boolean alternate = stateManager.isAlternate();
    	// When the stack is empty, the shifted stack keys become EMPTY.
    	boolean onExpressionPage = activity.getDisplayPage() == 0;
    	switch (key)
    	{
    		case MAIN_BUTTON_021:
    			// RPN with alternate gives 交换, RPN otherwise gives 降序, and algebraic entry
    			// gives a closing parenthesis.
    			key.setFunction(rpn ? 
    				alternate ? Operation.交换 : Operation.降序 : 
    				Operation.PARENTH_CLOSE, mode);
    			break;
    		case MAIN_BUTTON_020:
    			key.setFunction(rpn ?
				Operation.ROLL_DOWN : Operation.PARENTH_OPEN, mode);
    			break;
    		case SHIFT_BUTTON_021:
    			// The reverse of the main key: RPN without alternate gives 交换.
    			key.setFunction(onExpressionPage ?
				Operation.EMPTY :
				rpn && !alternate ? Operation.交换 : Operation.降序,
    			mode);
    			break;
    		case SHIFT_BUTTON_020:
    			key.setFunction(onExpressionPage ?
				Operation.EMPTY :
				rpn ?
    			Operation.ROLL_UP : Operation.ROLL_DOWN,
    			mode);
    			break;
    		case SHIFT_BUTTON_005:
    			// With an empty stack this key clears history instead of the stack.
    			key.setFunction(onExpressionPage ? Operation.CLEAR_HISTORY_X : Operation.CLEAR_STACK, mode);
    			break;
    	}
    }
}
