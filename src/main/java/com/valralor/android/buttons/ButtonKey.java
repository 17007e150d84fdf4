/*
 * Maps every keypad view tag to the functions it runs, with one entry per calculator mode held in
 * a small mutable array. Shift labels are declared first because each key's constructor takes its
 * label constant, and Java rejects a forward reference to a later enum constant. A key reaches its
 * shifted function through getShiftedKey, whose label constant holds the shifted Operation for
 * both modes. The group numbers let the keyboard state manager refresh related keys together, and
 * the text size picks a row of a size table.
 */
package com.valralor.android.buttons;

import com.valralor.command.Operation;

/**
 * The keys of the calculator layout; each button's {@code android:tag} is the name of one
 * constant. MAIN_BUTTON_nnn are the keys, laid out six to a row, and SHIFT_BUTTON_nnn is the
 * non-interactive label above MAIN_BUTTON_nnn that shows its shifted function. Every key holds
 * one function per calculator mode (0 scientific, 1 programmer); ShiftFunctionUpdater rewrites
 * those of the stack keys at run time.
 */
public enum ButtonKey
{
	/**
	 * Labels use the two-Operation constructor, so each gets text size 11, no shifted key and no
	 * clicks; any trailing numbers are its refresh groups.
	 */
	SHIFT_BUTTON_000(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_001(Operation.HYPERBOLIC, Operation.EMPTY),
	SHIFT_BUTTON_002(Operation.PRECISION, Operation.EMPTY, 0),
	SHIFT_BUTTON_003(Operation.MEMORY_RECALL, Operation.EMPTY),
	SHIFT_BUTTON_004(Operation.MEMORY_MINUS, Operation.EMPTY),
	SHIFT_BUTTON_005(Operation.CLEAR_STACK, Operation.CLEAR_STACK, 5),
	/**
	 * A label lists the same groups as its key, here 2 and 3 like MAIN_BUTTON_006, so a refresh of
	 * those groups covers both.
	 */
	SHIFT_BUTTON_006(Operation.ARCSINE, Operation.INT_SIZE_U8, 2, 3),
	SHIFT_BUTTON_007(Operation.ARCCOSINE, Operation.INT_SIZE_U16, 2, 3),
	SHIFT_BUTTON_008(Operation.ARCTANGENT, Operation.INT_SIZE_U32, 2, 3),
	SHIFT_BUTTON_009(Operation.EXP_E, Operation.INT_SIZE_U64, 3),
	SHIFT_BUTTON_010(Operation.EXP_10, Operation.EMPTY),
	SHIFT_BUTTON_011(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_012(Operation.SQRT, Operation.BITWISE_OR),
	SHIFT_BUTTON_013(Operation.NTH_ROOT, Operation.NOT),
	SHIFT_BUTTON_014(Operation.ABSOLUTE, Operation.BIT_SHIFT_X_R),
	SHIFT_BUTTON_015(Operation.DELTA_PERCENT, Operation.BIT_SHIFT_1_R),
	SHIFT_BUTTON_016(Operation.CONST_RAND, Operation.BIT_ROLL_R),
	SHIFT_BUTTON_017(Operation.CONST_E, Operation.ONES_COMPLEMENT),
	SHIFT_BUTTON_018(Operation.COMPLEX_POLAR, Operation.FLIP_WORD),
	SHIFT_BUTTON_019(Operation.DMS, Operation.MEMORY_RECALL),
	SHIFT_BUTTON_020(Operation.ROLL_DOWN, Operation.ROLL_DOWN, 5),
	SHIFT_BUTTON_021(Operation.降序, Operation.降序, 5),
	SHIFT_BUTTON_022(Operation.EMPTY, Operation.MEMORY_MINUS),
	SHIFT_BUTTON_023(Operation.MEMORY_CLEAR, Operation.MEMORY_CLEAR),
	SHIFT_BUTTON_024(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_025(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_026(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_027(Operation.MODULO, Operation.MODULO),
	SHIFT_BUTTON_028(Operation.COMPLEX_IMAGINARY, Operation.EMPTY),
	SHIFT_BUTTON_029(Operation.COMPLEX_CONJUGATE, Operation.EMPTY),
	SHIFT_BUTTON_030(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_031(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_032(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_033(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_034(Operation.FLOOR, Operation.EMPTY),
	SHIFT_BUTTON_035(Operation.NPR, Operation.EMPTY),
	SHIFT_BUTTON_036(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_037(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_038(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_039(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_040(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_041(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_042(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_043(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_044(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_045(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_046(Operation.EMPTY, Operation.EMPTY),
	SHIFT_BUTTON_047(Operation.EMPTY, Operation.EMPTY),
	/**
	 * Keys pass the text size, the scientific and programmer functions, the label holding their
	 * shifted functions, then any refresh groups; with six keys per row counted from 0,
	 * MAIN_BUTTON_027 sits in row 4, column 3.
	 */
	MAIN_BUTTON_000(10, Operation.KEYBOARD_SHIFT, Operation.KEYBOARD_SHIFT, SHIFT_BUTTON_000),
	MAIN_BUTTON_001(10, Operation.ANGLE_UNIT, Operation.BASE_BIN, SHIFT_BUTTON_001, 0, 4),
	MAIN_BUTTON_002(10, Operation.NOTATION, Operation.BASE_OCT, SHIFT_BUTTON_002, 0, 4),
	MAIN_BUTTON_003(10, Operation.MEMORY_STACK, Operation.BASE_DEC, SHIFT_BUTTON_003, 0, 4),
	MAIN_BUTTON_004(10, Operation.MEMORY_PLUS, Operation.BASE_HEX, SHIFT_BUTTON_004, 4),
	MAIN_BUTTON_005(10, Operation.CLEAR_X, Operation.CLEAR_X, SHIFT_BUTTON_005),
	MAIN_BUTTON_006(10, Operation.SINE, Operation.INT_SIZE_S8, SHIFT_BUTTON_006, 2, 3),
	MAIN_BUTTON_007(10, Operation.COSINE, Operation.INT_SIZE_S16, SHIFT_BUTTON_007, 2, 3),
	MAIN_BUTTON_008(10, Operation.TANGENT, Operation.INT_SIZE_S32, SHIFT_BUTTON_008, 2, 3),
	MAIN_BUTTON_009(10, Operation.LOG_E, Operation.INT_SIZE_S64, SHIFT_BUTTON_009, 3),
	MAIN_BUTTON_010(10, Operation.LOG_10, Operation.TOGGLE_BITS, SHIFT_BUTTON_010),
	MAIN_BUTTON_011(10, Operation.历史, Operation.历史, SHIFT_BUTTON_011),
	MAIN_BUTTON_012(10, Operation.SQUARE, Operation.BITWISE_AND, SHIFT_BUTTON_012),
	MAIN_BUTTON_013(10, Operation.POWER, Operation.BITWISE_XOR, SHIFT_BUTTON_013),
	MAIN_BUTTON_014(10, Operation.RECIPROCAL, Operation.BIT_SHIFT_X_L, SHIFT_BUTTON_014),
	MAIN_BUTTON_015(10, Operation.PERCENT, Operation.BIT_SHIFT_1_L, SHIFT_BUTTON_015),
	MAIN_BUTTON_016(10, Operation.FACTORIAL, Operation.BIT_ROLL_L, SHIFT_BUTTON_016),
	MAIN_BUTTON_017(10, Operation.CONST_PI, Operation.TWOS_COMPLEMENT, SHIFT_BUTTON_017),
	MAIN_BUTTON_018(10, Operation.COMPLEX_RECT, Operation.FLIP_BYTE, SHIFT_BUTTON_018),
	MAIN_BUTTON_019(10, Operation.FRACTION, Operation.MEMORY_STACK, SHIFT_BUTTON_019, 0),
	MAIN_BUTTON_020(10, Operation.PARENTH_OPEN, Operation.PARENTH_OPEN, SHIFT_BUTTON_020, 5),
	MAIN_BUTTON_021(10, Operation.PARENTH_CLOSE, Operation.PARENTH_CLOSE, SHIFT_BUTTON_021, 5),
	MAIN_BUTTON_022(10, Operation.CONST, Operation.MEMORY_PLUS, SHIFT_BUTTON_022),
	MAIN_BUTTON_023(10, Operation.BACKSPACE, Operation.BACKSPACE, SHIFT_BUTTON_023),
	/**
	 * Digits and the basic operators use text size 9; the other keys use 10.
	 */
	MAIN_BUTTON_024(9, Operation.NUM_7, Operation.NUM_7, SHIFT_BUTTON_024, 1),
	MAIN_BUTTON_025(9, Operation.NUM_8, Operation.NUM_8, SHIFT_BUTTON_025, 1),
	MAIN_BUTTON_026(9, Operation.NUM_9, Operation.NUM_9, SHIFT_BUTTON_026, 1),
	MAIN_BUTTON_027(9, Operation.DIVIDE, Operation.DIVIDE, SHIFT_BUTTON_027),
	MAIN_BUTTON_028(10, Operation.COMPLEX_REAL, Operation.NUM_A, SHIFT_BUTTON_028, 1),
	MAIN_BUTTON_029(10, Operation.COMPLEX_ARGUMENT, Operation.NUM_B, SHIFT_BUTTON_029, 1),
	MAIN_BUTTON_030(9, Operation.NUM_4, Operation.NUM_4, SHIFT_BUTTON_030, 1),
	MAIN_BUTTON_031(9, Operation.NUM_5, Operation.NUM_5, SHIFT_BUTTON_031, 1),
	MAIN_BUTTON_032(9, Operation.NUM_6, Operation.NUM_6, SHIFT_BUTTON_032, 1),
	MAIN_BUTTON_033(9, Operation.MULTIPLY, Operation.MULTIPLY, SHIFT_BUTTON_033),
	MAIN_BUTTON_034(10, Operation.CEILING, Operation.NUM_C, SHIFT_BUTTON_034, 1),
	MAIN_BUTTON_035(10, Operation.NCR, Operation.NUM_D, SHIFT_BUTTON_035, 1),
	MAIN_BUTTON_036(9, Operation.NUM_1, Operation.NUM_1, SHIFT_BUTTON_036, 1),
	MAIN_BUTTON_037(9, Operation.NUM_2, Operation.NUM_2, SHIFT_BUTTON_037, 1),
	MAIN_BUTTON_038(9, Operation.NUM_3, Operation.NUM_3, SHIFT_BUTTON_038, 1),
	MAIN_BUTTON_039(9, Operation.SUBTRACT, Operation.SUBTRACT, SHIFT_BUTTON_039),
	MAIN_BUTTON_040(10, Operation.CONVERT_UNIT, Operation.NUM_E, SHIFT_BUTTON_040, 1),
	MAIN_BUTTON_041(10, Operation.STATISTIC, Operation.NUM_F, SHIFT_BUTTON_041, 1),
	MAIN_BUTTON_042(9, Operation.NUM_0, Operation.NUM_0, SHIFT_BUTTON_042, 1),
	MAIN_BUTTON_043(9, Operation.十进制, Operation.EMPTY, SHIFT_BUTTON_043),
	MAIN_BUTTON_044(9, Operation.NEGATE, Operation.NEGATE, SHIFT_BUTTON_044),
	MAIN_BUTTON_045(9, Operation.ADD, Operation.ADD, SHIFT_BUTTON_045),
	MAIN_BUTTON_046(10, Operation.EEX, Operation.CONST_RAND, SHIFT_BUTTON_046),
	MAIN_BUTTON_047(9, Operation.EQUALS, Operation.EQUALS, SHIFT_BUTTON_047),
	/** The bit-group buttons of the binary display; BitGroupPanel sets their text. */
	BIT_GROUP(11, Operation.EMPTY, Operation.BIT_GROUP, null);

	/**
	 * Index 0 holds the scientific function and index 1 the programmer one; the field is final but
	 * its contents are not, so setFunction changes them in place.
	 */
	private final Operation[] functions;
	private final ButtonKey shiftedKey;
	private final int textSize;
	/**
	 * True for every key, including BIT_GROUP; false only for shift labels.
	 */
	private final boolean interactive;
	/**
	 * The varargs array, which is empty when a constant lists no groups, as for MAIN_BUTTON_000 or
	 * BIT_GROUP, so it is never null for the declared constants.
	 */
	private final int[] groups;

	/**
	 * A shift label: small text, not interactive.
	 */
	private ButtonKey(Operation scientific, Operation programmer, int... groups)
	{
		this(11, scientific, programmer, null, false, groups);
	}

	/**
	 * A key, whose shifted function is that of {@code shiftedKey}.
	 */
	private ButtonKey(int textSize, Operation scientific, Operation programmer, ButtonKey shiftedKey, int... groups)
	{
		// Every constant built here is interactive; the shifted key may be null, as it is for
		// BIT_GROUP.
		this(textSize, scientific, programmer, shiftedKey, true, groups);
	}

	private ButtonKey(int textSize, Operation scientific, Operation programmer, ButtonKey shiftedKey,
		boolean interactive, int[] groups)
	{
		// Each constant gets its own array, so replacing one key's function never changes another
		// key's function.
		this.functions = new Operation[] { scientific, programmer };
		this.shiftedKey = shiftedKey;
		this.textSize = textSize;
		this.interactive = interactive;
		this.groups = groups;
	}

	/**
	 * Returns the function of this key in the given calculator mode (0 scientific, 1 programmer).
	 */
	public Operation getFunction(int mode)
	{
		// A mode other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		return this.functions[mode];
	}

	/**
	 * Replaces the function of this key in the given calculator mode.
	 */
	public void setFunction(Operation function, int mode)
	{
		// Each enum constant exists once, so every later getFunction call on this key sees the new
		// function until it is replaced again.
		this.functions[mode] = function;
	}

	/**
	 * Returns the label key holding this key's shifted function, or null for labels and bit groups.
	 */
	public ButtonKey getShiftedKey()
	{
		return this.shiftedKey;
	}

	/**
	 * Returns the button groups (0 to 5) refreshed together by KeyboardStateManager.refreshGroups.
	 */
	public int[] getGroups()
	{
		// Returns the internal array itself, not a copy.
		return this.groups;
	}

	/**
	 * Returns the row of DisplayConfig's text size table used for this key.
	 */
	public int getTextSize()
	{
		return this.textSize;
	}

	/**
	 * Whether the key takes clicks; shift labels do not.
	 */
	public boolean isInteractive()
	{
		return this.interactive;
	}

	/**
	 * Returns the shift label this key carries; CalcButton draws such keys with a press offset on
	 * themes that support it. Null for labels and bit groups.
	 */
	public ButtonKey getFeature()
	{
		// Reads the same field as getShiftedKey, so the two methods always agree.
		return this.shiftedKey;
	}
}
