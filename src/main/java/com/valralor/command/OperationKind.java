/*
 * Groups operations into kinds and answers a few yes-or-no questions about a kind. isError applies
 * the same test as isClearing, so CALCULATION, OPERATION and EQUALS are the only kinds it accepts.
 * isTextInput applies the same test as isDigit, so only NUMBER and HEXNUMBER pass it.
 */
package com.valralor.command;

/**
 * Category of an Operation; CalculatorCore.accepts dispatches on it.
 */
public enum OperationKind {
	NUMBER, HEXNUMBER, EXPONENT, CONSTANT, STACK, MEMORY, PARENTHESIS, CALCULATION, OPERATION, MISC,
	NUMBER_BASE, INTEGER_SIZE, EQUALS, EMPTY;

	/**
	 * Kinds that need an operand, so they are swallowed while an error value is shown.
	 */
	public boolean isClearing() {
		return this == CALCULATION || this == OPERATION || this == EQUALS;
	}

	/**
	 * Same kinds as isClearing: the activity answers them with a message while the display shows
	 * an error.
	 */
	public boolean isError() {
		return isClearing();
	}

	/**
	 * Digit keys, whose label is a hex digit (or ".").
	 */
	public boolean isDigit() {
		return this == NUMBER || this == HEXNUMBER;
	}

	/**
	 * Keys whose text is appended to typed input.
	 */
	public boolean isTextInput() {
		return isDigit();
	}
}
