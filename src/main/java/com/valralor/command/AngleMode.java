/*
 * Display-number modes for the calculator: each constant pairs a terminal flag with a short label
 * and owns a table of format patterns indexed by digit count. nextTerminal cycles the user-visible
 * modes through EnumCycler, format builds the status text, and getPattern picks the pattern string
 * for a given precision.
 */
package com.valralor.command;

import com.valralor.core.memory2.EnumCycler;

public enum AngleMode {
	STANDARD(true, "STD"),
	FIXED(true, "FIX"),
	SCIENTIFIC(true, "SCI"),
	ENGINEERING(true, "ENG"),
	/**
	 * Not terminal, so nextTerminal never returns it; it also shares the label STD with
	 * STANDARD.
	 */
	SHORT_SCIENTIFIC(false, "STD");

	private final boolean terminal;
	private final String label;

	private AngleMode(final boolean terminal, final String label) {
		this.terminal = terminal;
		this.label = label;
	}

	/**
	 * Takes at least one step before it tests, so it returns the next terminal mode after current
	 * rather than current itself. Any non-terminal constant reached on the way is stepped over.
	 */
	public static AngleMode nextTerminal(final AngleMode current) {
		AngleMode next = current;
		do {
			next = (AngleMode) EnumCycler.next(next);
		} while (!next.isTerminal());
		return next;
	}

	/**
	 * Pads a one-digit count with a trailing space so the text keeps one width: FIXED.format(4)
	 * gives "FIX:4 " while FIXED.format(12) gives "FIX:12".
	 */
	public String format(final int digits) {
		return label + ":" + digits
				+ (digits < 10 ? " " : "");
	}

	public boolean isTerminal() {
		return terminal;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Each table holds 15 patterns, and entry i has i places after the point. The standard and
	 * short-scientific tables use '#' for those places, while the fixed, scientific and
	 * engineering tables use '0'.
	 */
	private static final String[] standardPatterns = { "0.", "0.#", "0.##",
			"0.###", "0.####", "0.#####", "0.######", "0.#######", "0.########",
			"0.#########", "0.##########", "0.###########", "0.############",
			"0.#############", "0.##############" };
	private static final String[] shortScientificPatterns = { "0.E0", "0.#E0",
			"0.##E0", "0.###E0", "0.####E0", "0.#####E0", "0.######E0",
			"0.#######E0", "0.########E0", "0.#########E0", "0.##########E0",
			"0.###########E0", "0.############E0", "0.#############E0",
			"0.##############E0" };
	private static final String[] fixedPatterns = { "0.", "0.0", "0.00",
			"0.000", "0.0000", "0.00000", "0.000000", "0.0000000", "0.00000000",
			"0.000000000", "0.0000000000", "0.00000000000", "0.000000000000",
			"0.0000000000000", "0.00000000000000" };
	private static final String[] scientificPatterns = { "0.E0", "0.0E0",
			"0.00E0", "0.000E0", "0.0000E0", "0.00000E0", "0.000000E0",
			"0.0000000E0", "0.00000000E0", "0.000000000E0",
			"0.0000000000E0", "0.00000000000E0", "0.000000000000E0",
			"0.0000000000000E0", "0.00000000000000E0" };
	private static final String[] engineeringPatterns = { "##0.E0",
			"##0.0E0", "##0.00E0", "##0.000E0", "##0.0000E0", "##0.00000E0",
			"##0.000000E0", "##0.0000000E0", "##0.00000000E0",
			"##0.000000000E0", "##0.0000000000E0", "##0.00000000000E0",
			"##0.000000000000E0", "##0.0000000000000E0",
			"##0.00000000000000E0" };

	/**
	 * Selects the table by constant, and STANDARD reaches its table through default. The index
	 * must lie in 0..14 or the array access throws; for example, SCIENTIFIC.getPattern(2) returns
	 * "0.00E0".
	 */
	public String getPattern(final int index) {
		switch (this) {
			case FIXED:
				return fixedPatterns[index];
			case ENGINEERING:
				return engineeringPatterns[index];
			case SCIENTIFIC:
				return scientificPatterns[index];
			case SHORT_SCIENTIFIC:
				return shortScientificPatterns[index];
			default:
				return standardPatterns[index];
		}
	}
}
