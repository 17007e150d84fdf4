/*
 * Catalogue of every calculator key and action. Each constant records an OperationKind category,
 * an optional ExpressionOperator, an optional precedence, a parameterized flag and a display
 * label, some of which is HTML. Five private constructors chain into the last one, filling in null
 * for a missing operator or precedence and false for the flag. getValue returns the constant
 * itself to satisfy Valued, and isPending separates function-style entries from the rest.
 */
package com.valralor.command;

import com.valralor.calc.state.Valued;
import com.valralor.core.function.ExpressionOperator;

public enum Operation implements Valued {
	/**
	 * These are entry keys whose label is the character entered. A–F have kind HEXNUMBER rather
	 * than NUMBER, so a caller can tell hex-only digits apart by their category.
	 */
	十进制(OperationKind.NUMBER, "."),
	NUM_0(OperationKind.NUMBER, "0"),
	NUM_1(OperationKind.NUMBER, "1"),
	NUM_2(OperationKind.NUMBER, "2"),
	NUM_3(OperationKind.NUMBER, "3"),
	NUM_4(OperationKind.NUMBER, "4"),
	NUM_5(OperationKind.NUMBER, "5"),
	NUM_6(OperationKind.NUMBER, "6"),
	NUM_7(OperationKind.NUMBER, "7"),
	NUM_8(OperationKind.NUMBER, "8"),
	NUM_9(OperationKind.NUMBER, "9"),
	NUM_A(OperationKind.HEXNUMBER, "A"),
	NUM_B(OperationKind.HEXNUMBER, "B"),
	NUM_C(OperationKind.HEXNUMBER, "C"),
	NUM_D(OperationKind.HEXNUMBER, "D"),
	NUM_E(OperationKind.HEXNUMBER, "E"),
	NUM_F(OperationKind.HEXNUMBER, "F"),
	EEX(OperationKind.EXPONENT, "EEX"),
	CONST(OperationKind.CONSTANT, "Cnst"),
	CONST_PI(OperationKind.CONSTANT, "\u03C0"),
	CONST_E(OperationKind.CONSTANT, "e"),
	CONST_RAND(OperationKind.CONSTANT, "Rdm"),
	PASTE(OperationKind.CONSTANT, "Paste"),
	/**
	 * Labels are not unique and several are empty (CLEAR_HISTORY_X and CLEAR_STACK both show CLS),
	 * so a label cannot be mapped back to a single constant.
	 */
	CLEAR_HISTORY_X(OperationKind.STACK, "CLS"),
	CLEAR_HISTORY(OperationKind.STACK, ""),
	CLEAR_STACK(OperationKind.STACK, "CLS"),
	CLEAR_X(OperationKind.STACK, "CLR"),
	BACKSPACE(OperationKind.STACK, "DEL"),
	降序(OperationKind.STACK, "\u964D\u5E8F"),
	ROLL_UP(OperationKind.STACK, "R\u2191"),
	ROLL_DOWN(OperationKind.STACK, "R\u2193"),
	交换(OperationKind.STACK, "\u4EA4\u6362"),
	复制(OperationKind.STACK, "\u590D\u5236"),
	REMOVE_STACK(OperationKind.STACK, ""),
	历史(OperationKind.STACK, "\u5386\u53F2"),
	/**
	 * Memory actions carry no operator or precedence; the first four of them have empty labels.
	 */
	MEMORY_CONVERSION(OperationKind.MEMORY, ""),
	MEMORY_STATISTIC(OperationKind.MEMORY, ""),
	MEMORY_HISTORY(OperationKind.MEMORY, ""),
	MEMORY_REMOVE(OperationKind.MEMORY, ""),
	MEMORY_STACK(OperationKind.MEMORY, "MS"),
	MEMORY_RECALL(OperationKind.MEMORY, "MR"),
	MEMORY_CLEAR(OperationKind.MEMORY, "MC"),
	MEMORY_PLUS(OperationKind.MEMORY, "M+"),
	MEMORY_MINUS(OperationKind.MEMORY, "M-"),
	PARENTH_OPEN(OperationKind.PARENTHESIS, "("),
	PARENTH_CLOSE(OperationKind.PARENTHESIS, ")"),
	/**
	 * Binary operators, which are the only entries besides COMPLEX_POLAR to have a precedence. The
	 * values are 8 for POWER and NTH_ROOT, 7, 6, 5, 4 for the shifts, 3 for And, 2 for Xor and 1
	 * for Or. POWER and NTH_ROOT use the five-argument constructor so that they can also be
	 * parameterized.
	 */
	POWER(OperationKind.CALCULATION, ExpressionOperator.EXP_POWER, 8, true, "y<sup>x</sup>"),
	NTH_ROOT(OperationKind.CALCULATION, ExpressionOperator.EXP_NTH_ROOT, 8, true, "<sup>x</sup><b>\u221A</b>y"),
	NPR(OperationKind.CALCULATION, ExpressionOperator.EXP_NPR, 7, "nPr"),
	NCR(OperationKind.CALCULATION, ExpressionOperator.EXP_NCR, 7, "nCr"),
	DELTA_PERCENT(OperationKind.CALCULATION, ExpressionOperator.EXP_DELTA_PERCENT, 7, "\u0394%"),
	MULTIPLY(OperationKind.CALCULATION, ExpressionOperator.EXP_MULTIPLY, 6, "\u00D7"),
	DIVIDE(OperationKind.CALCULATION, ExpressionOperator.EXP_DIVIDE, 6, "\u00F7"),
	MODULO(OperationKind.CALCULATION, ExpressionOperator.EXP_MODULUS, 6, "Mod"),
	ADD(OperationKind.CALCULATION, ExpressionOperator.EXP_ADD, 5, "+"),
	SUBTRACT(OperationKind.CALCULATION, ExpressionOperator.EXP_SUBTRACT, 5, "\u2212"),
	BIT_SHIFT_X_L(OperationKind.CALCULATION, ExpressionOperator.EXP_BIT_SHIFT_X_L, 4, "Lsh"),
	BIT_SHIFT_X_R(OperationKind.CALCULATION, ExpressionOperator.EXP_BIT_SHIFT_X_R, 4, "Rsh"),
	BITWISE_AND(OperationKind.CALCULATION, ExpressionOperator.EXP_BITWISE_AND, 3, "And"),
	BITWISE_XOR(OperationKind.CALCULATION, ExpressionOperator.EXP_BITWISE_XOR, 2, "Xor"),
	BITWISE_OR(OperationKind.CALCULATION, ExpressionOperator.EXP_BITWISE_OR, 1, "Or"),
	/**
	 * Unary functions of kind OPERATION, each with an operator and a null precedence. SQRT,
	 * FACTORIAL, EXP_E and EXP_10 are the parameterized ones and go through the (kind, operator,
	 * flag, label) constructor.
	 */
	ABSOLUTE(OperationKind.OPERATION, ExpressionOperator.EXP_ABSOLUTE, "Abs"),
	CEILING(OperationKind.OPERATION, ExpressionOperator.EXP_CEILING, "Ceil"),
	FLOOR(OperationKind.OPERATION, ExpressionOperator.EXP_FLOOR, "Floor"),
	RECIPROCAL(OperationKind.OPERATION, ExpressionOperator.EXP_RECIPROCAL, "1/x"),
	SQUARE(OperationKind.OPERATION, ExpressionOperator.EXP_SQUARE, "x\u00B2"),
	SQRT(OperationKind.OPERATION, ExpressionOperator.EXP_SQRT, true, "<b>\u221A</b>x"),
	FACTORIAL(OperationKind.OPERATION, ExpressionOperator.EXP_FACTORIAL, true, "<med>X</med>!"),
	SINE(OperationKind.OPERATION, ExpressionOperator.EXP_SINE, "sin"),
	COSINE(OperationKind.OPERATION, ExpressionOperator.EXP_COSINE, "cos"),
	TANGENT(OperationKind.OPERATION, ExpressionOperator.EXP_TANGENT, "tan"),
	ARCSINE(OperationKind.OPERATION, ExpressionOperator.EXP_ARCSINE, "asin"),
	ARCCOSINE(OperationKind.OPERATION, ExpressionOperator.EXP_ARCCOSINE, "acos"),
	ARCTANGENT(OperationKind.OPERATION, ExpressionOperator.EXP_ARCTANGENT, "atan"),
	EXP_E(OperationKind.OPERATION, ExpressionOperator.EXP_EXP_E, true, "e<sup>x</sup>"),
	EXP_10(OperationKind.OPERATION, ExpressionOperator.EXP_EXP_10, true, "10<sup>x</sup>"),
	LOG_E(OperationKind.OPERATION, ExpressionOperator.EXP_LOG_E, "ln"),
	LOG_10(OperationKind.OPERATION, ExpressionOperator.EXP_LOG_10, "log"),
	TWOS_COMPLEMENT(OperationKind.OPERATION, ExpressionOperator.EXP_TWOS_COMPLEMENT, "2's"),
	ONES_COMPLEMENT(OperationKind.OPERATION, ExpressionOperator.EXP_ONES_COMPLEMENT, "1's"),
	FLIP_BYTE(OperationKind.OPERATION, ExpressionOperator.EXP_FLIP_BYTE, "F8"),
	FLIP_WORD(OperationKind.OPERATION, ExpressionOperator.EXP_FLIP_WORD, "F16"),
	NOT(OperationKind.OPERATION, ExpressionOperator.EXP_NOT, "Not"),
	/**
	 * These entries and PERCENT have no ExpressionOperator, so hasExpressionOperator() is false and
	 * isPending() returns false for them.
	 */
	BIT_SHIFT_1_L(OperationKind.OPERATION, "<<"),
	BIT_SHIFT_1_R(OperationKind.OPERATION, ">>"),
	BIT_ROLL_L(OperationKind.OPERATION, "RoL"),
	BIT_ROLL_R(OperationKind.OPERATION, "RoR"),
	PERCENT(OperationKind.OPERATION, "%"),
	COMPLEX_ARGUMENT(OperationKind.OPERATION, ExpressionOperator.EXP_COMPLEX_ARGUMENT, "Arg"),
	COMPLEX_CONJUGATE(OperationKind.OPERATION, ExpressionOperator.EXP_COMPLEX_CONJUGATE, "Con"),
	COMPLEX_REAL(OperationKind.OPERATION, ExpressionOperator.EXP_COMPLEX_REAL, "Re"),
	COMPLEX_IMAGINARY(OperationKind.OPERATION, ExpressionOperator.EXP_COMPLEX_IMAGINARY, "Im"),
	/**
	 * COMPLEX_RECT, COMPLEX_POLAR and NEGATE have operators but kind MISC, so isPending's default
	 * test returns false for them. COMPLEX_POLAR's precedence of 9 is the highest in the enum.
	 */
	COMPLEX_RECT(OperationKind.MISC, ExpressionOperator.EXP_COMPLEX_RECT, "i"),
	COMPLEX_POLAR(OperationKind.MISC, ExpressionOperator.EXP_COMPLEX_POLAR, 9, "\u2220"),
	NEGATE(OperationKind.MISC, ExpressionOperator.EXP_NEGATE, "\u00B1"),
	/**
	 * These MISC entries have no operator, and FRACTION is the only parameterized one among them.
	 */
	NOTATION(OperationKind.MISC, "FSE"),
	PRECISION(OperationKind.MISC, ""),
	STATISTIC(OperationKind.MISC, "Stats"),
	TOGGLE_BITS(OperationKind.MISC, "Bits"),
	BIT_GROUP(OperationKind.MISC, "0000"),
	KEYBOARD_SHIFT(OperationKind.MISC, "Shift"),
	HYPERBOLIC(OperationKind.MISC, "hyp"),
	ANGLE_UNIT(OperationKind.MISC, "DRG"),
	CONVERT_UNIT(OperationKind.MISC, "Conv"),
	FRACTION(OperationKind.MISC, true, "a<sup>b</sup>/<small>c</small>"),
	DMS(OperationKind.MISC, "dms"),
	BASE_BIN(OperationKind.NUMBER_BASE, "Bin"),
	BASE_OCT(OperationKind.NUMBER_BASE, "Oct"),
	BASE_DEC(OperationKind.NUMBER_BASE, "Dec"),
	BASE_HEX(OperationKind.NUMBER_BASE, "Hex"),
	/**
	 * These are the only constants that IntegerSize.fromCommand accepts. Their labels are
	 * lower-case, unlike the upper-case IntegerSize labels such as S08.
	 */
	INT_SIZE_S8(OperationKind.INTEGER_SIZE, "s08"),
	INT_SIZE_S16(OperationKind.INTEGER_SIZE, "s16"),
	INT_SIZE_S32(OperationKind.INTEGER_SIZE, "s32"),
	INT_SIZE_S64(OperationKind.INTEGER_SIZE, "s64"),
	INT_SIZE_U8(OperationKind.INTEGER_SIZE, "u08"),
	INT_SIZE_U16(OperationKind.INTEGER_SIZE, "u16"),
	INT_SIZE_U32(OperationKind.INTEGER_SIZE, "u32"),
	INT_SIZE_U64(OperationKind.INTEGER_SIZE, "u64"),
	EQUALS(OperationKind.EQUALS, "="),
	EMPTY(OperationKind.EMPTY, "");

	private final OperationKind category;
	private final ExpressionOperator expressionType;
	/**
	 * Boxed so that null can mean no precedence; unboxing it for a constant without one throws
	 * NullPointerException.
	 */
	private final Integer precedence;
	private final boolean parameterized;
	private final String label;

	/**
	 * Constructor chain: (kind, label) passes a null operator, (kind, operator, label) adds false
	 * for the flag, and both end in the five-argument constructor with a null precedence.
	 */
	private Operation(final OperationKind kind, final String label) {
		this(kind, null, label);
	}

	private Operation(final OperationKind kind, final ExpressionOperator expressionType, final String label) {
		this(kind, expressionType, false, label);
	}

	private Operation(final OperationKind kind, final ExpressionOperator expressionType, final boolean isParameterized,
			final String label) {
		this(kind, expressionType, null, isParameterized, label);
	}

	/**
	 * Used by the binary operators: the precedence is set and the flag is false.
	 */
	private Operation(final OperationKind kind, final ExpressionOperator expressionType, final Integer precedence,
			final String label) {
		this(kind, expressionType, precedence, false, label);
	}

	/**
	 * Used by FRACTION: there is no operator and the flag is given.
	 */
	private Operation(final OperationKind kind, final boolean isParameterized, final String label) {
		this(kind, null, isParameterized, label);
	}

	private Operation(final OperationKind kind, final ExpressionOperator expressionType, final Integer precedence,
			final boolean isParameterized,
			final String label) {
		category = kind;
		this.expressionType = expressionType;
		this.precedence = precedence;
		parameterized = isParameterized;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Non-null only for the CALCULATION entries and COMPLEX_POLAR.
	 */
	public Integer getPrecedence() {
		return precedence;
	}

	/**
	 * Null for entries such as digits, stack and memory actions; test hasExpressionOperator() before
	 * using it.
	 */
	public ExpressionOperator getExpressionOperator() {
		return expressionType;
	}

	public boolean hasExpressionOperator() {
		return expressionType != null;
	}

	public OperationKind getCategory() {
		return category;
	}

	/** Same as getCategory. */
	public OperationKind getKind() {
		return category;
	}

	/** Same as getLabel: the text a key appends or shows. */
	public String getSymbol() {
		return label;
	}

	/** Same as getLabel. */
	public String getText() {
		return label;
	}

	/**
	 * True only for POWER, NTH_ROOT, SQRT, FACTORIAL, EXP_E, EXP_10 and FRACTION.
	 */
	public boolean isParameterized() {
		return parameterized;
	}

	/**
	 * Returns this, so an Operation can stand wherever a Valued is expected, just as CalcCommand
	 * does by returning its operation.
	 */
	@Override
	public Operation getValue() {
		return this;
	}

	/**
	 * Whether this is a function-style operation or an opening parenthesis.
	 */
	public boolean isPending() {
		// Worked cases: SINE has an operator and kind OPERATION, so it is pending. ABSOLUTE and
		// SQUARE pass the same test but are listed as false, and ADD fails because its kind is
		// CALCULATION. PARENTH_OPEN is the only entry that is true without an operator.
		switch (this) {
			case ABSOLUTE:
			case COMPLEX_RECT:
			case FACTORIAL:
			case SQUARE:
				return false;
			case PARENTH_OPEN:
				return true;
			default:
				return hasExpressionOperator() && category == OperationKind.OPERATION;
		}
	}
}
