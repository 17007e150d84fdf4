/*
 * Sets each button's label from the function its key has in the calculator's current mode, reading
 * settings such as RPN entry, precision, angle unit, notation, separators and the hyperbolic flag.
 * Labels built from markup go through applyStyledLabel, which keeps the first result per operation
 * in a static map shared by all instances and reuses it on later refreshes.
 */
package com.valralor.android.buttons;

import android.text.Spanned;
import android.widget.Button;
import android.widget.TextView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ButtonStateUpdater;
import com.valralor.android.util.MarkupTag;
import com.valralor.command.Operation;
import com.valralor.command.OperationKind;
import com.valralor.calc.state.MutableSettings;

import java.util.EnumMap;
import java.util.Map;

/**
 * Updates the button labels, caching the styled labels built from
 * markup such as {@code <small>}, {@code <med>} and {@code <big>}.
 */
public class LabelUpdater implements ButtonStateUpdater
{
	/**
	 * Keyed by operation alone, so the label text and tags passed on a later call for the same
	 * operation are ignored once an entry exists.
	 */
	private static Map<Operation,Spanned> labelCache = new EnumMap<Operation,Spanned>(Operation.class);

	private void applyStyledLabel(
		Operation operation,
		String label,
		Button button,
		MarkupTag... tags
	)
	{
		Spanned sequence;
    	if (labelCache == null)
    		labelCache = new EnumMap<Operation,Spanned>(Operation.class); 

		if ((sequence = labelCache.get(operation)) == null)
		{
			sequence = MarkupTag.applyMarkup(label, tags);
			labelCache.put(operation, sequence);
		}

    	button.setText(sequence, TextView.BufferType.SPANNABLE);
	}
    
	@Override
	public void update
	(
    	KeyboardStateManager stateManager, 
    	ButtonKey key, 
    	Button button,
    	CalculatorActivity activity
    )
	{
       	// Handle transformation labels
    	MutableSettings calc = activity.getCalculator();
		Operation operation = key.getFunction(calc.getModeId());
		switch (operation)
		{
			case EQUALS:
				if (calc.isRpn())
				{
					// Styled and cached only in RPN; algebraic entry sets a plain "=" each time,
					// and the cached Enter label is reused on the next switch back.
					this.applyStyledLabel(operation, "<small>Enter</small>", button, new MarkupTag[] { MarkupTag.SMALL_TEXT });
				}
				else
					button.setText("=");
				break;
			case 十进制:
				// Shows only the first character of the separators string.
				button.setText(calc.getSeparators().substring(0, 1));               
				break;
			case PRECISION:
				button.setText("P:" + calc.getPrecision());
				break;
			case ANGLE_UNIT:
				button.setText(calc.getAngleUnit().getSymbol());
				break;
			case NOTATION:
                button.setText(calc.getDisplayMode().getLabel());
				break;
			case NOT:
				this.applyStyledLabel(operation,
					"<small>" + operation.getLabel() + "</small>",
					button,
					MarkupTag.SMALL_TEXT);
				break;
			case SINE:
			case COSINE:
			case TANGENT:
			case ARCSINE:
			case ARCCOSINE:
			case ARCTANGENT:
				// Appends h to the label while hyperbolic mode is on.
				if (calc.isHyperbolic())
					button.setText(operation.getLabel() + "h");
				else
					button.setText(operation.getLabel());
				break;
			case 交换:
				// Non-interactive 交换 keys get the plain label and bypass the cache.
				if (key.isInteractive())
				{
					this.applyStyledLabel(operation,
                            "<med>" + operation.getLabel() + "</med>",
                            button,
                            MarkupTag.MEDIUM_TEXT);
				}
				else
					button.setText(operation.getLabel());
				break;
			default:
				if (operation.getKind() == OperationKind.HEXNUMBER ||
					operation.getKind() == OperationKind.PARENTHESIS)
				{
					this.applyStyledLabel(operation,
							"<big>" + operation.getLabel() + "</big>",
							button,
							MarkupTag.BIG_TEXT);
				}
				else if (operation.isParameterized())
				{
					// Parameterized operations are run through markup with no tags and cached like
					// the others.
					this.applyStyledLabel(operation, operation.getLabel(), button);
				}
				else
				{
					button.setText(operation.getLabel());
				}
		}
    }
}
