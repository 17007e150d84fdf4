/*
 * Builds a CalculatorFacade for the tests and stands in for the activity as its Mutator listener,
 * recording messages and answering which page is shown. Subclasses drive it through press, which
 * sends each key to accepts in order and reads back the formatted X, and through stack, which
 * formats every level.
 */
package com.valralor.core;

import com.valralor.calc.state.MutableSettings;
import com.valralor.calc.state.Mutator;
import com.valralor.calc.state.Valued;
import com.valralor.command.CalcMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculator as CalculatorActivity creates it, with a listener standing in for the activity.
 */
abstract class FacadeHarness implements Mutator {

	/**
	 * Every text passed to showMessage, in order, for assertions.
	 */
	final List<String> messages = new ArrayList<>();

	/** What the activity answers: its pager shows the expression page. */
	boolean expressionPage = true;

	/**
	 * Not final, so a test can replace it with a deserialized copy.
	 */
	MutableSettings calc = new CalculatorFacade();

	FacadeHarness() {
		calc.setListener(this);
		// '.' as decimal point and ',' as grouping, so expected texts read like 1,024.
		calc.setSeparators(".,");
	}

	FacadeHarness(CalcMode mode) {
		this();
		// this() sets the listener and separators first, then the evaluation mode is applied.
		calc.setEvalMode(mode);
	}

	/** Sends the keys and returns X as the display shows it. */
	String press(Valued... keys) {
		for (Valued key : keys) {
			calc.accepts(key);
		}
		// Only X is returned, and other state is read through calc afterwards.
		return calc.formatAt(0);
	}

	/** X, Y, Z, ... joined by spaces. */
	String stack() {
		StringBuilder text = new StringBuilder(calc.formatAt(0));
		// Levels 1 up to getStackSize() − 1 follow X, Y first.
		for (int i = 1; i < calc.getStackSize(); i++) {
			text.append(' ').append(calc.formatAt(i));
		}
		return text.toString();
	}

	@Override
	public void notifyChanged() {
	}

	@Override
	public void showMessage(String text) {
		messages.add(text);
	}

	@Override
	public boolean isExpressionPageShown() {
		return expressionPage;
	}
}
