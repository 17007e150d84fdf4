/*
 * Angle units and the conversions between them. Each constant stores the size of half a turn in
 * that unit (180, π, 200), a display symbol and an HTML suffix. Conversions scale by the ratio of
 * two half-turn values, and fullTurn doubles the value so reduceToFullTurn can reduce modulo one
 * turn.
 */
package com.valralor.command;

import com.valralor.angle.RealNumber;
import com.valralor.core.function.ExpressionOperator;
import com.valralor.core.memory2.EnumCycler;

public enum AngleUnit {
	DEGREES("DEG", new RealNumber(180.0), "<sup><small>d</small></sup> "),
	RADIANS("RAD", RealNumber.PI, "<sup><small>r</small></sup> "),
	GRADS("GRD", new RealNumber(200.0), "<sup><small>g</small></sup> ");

	private final String symbol;
	private final RealNumber conversionFactor;
	private final String htmlSuffix;

	private AngleUnit(final String symbol, final RealNumber factor, final String suffix) {
		this.symbol = symbol;
		conversionFactor = factor;
		htmlSuffix = suffix;
	}

	public static AngleUnit toggle(final AngleUnit unit) {
		return (AngleUnit) EnumCycler.next(unit);
	}

	public RealNumber reduceToFullTurn(final RealNumber num) {
		return num.modulo(fullTurn(), false);
	}

	public RealNumber toRadians(final RealNumber num) {
		return convert(num, RADIANS);
	}

	/**
	 * Converts num from this unit into the unit passed as the argument: DEGREES.convert(90,
	 * RADIANS) is 90 × π ÷ 180 = π/2, which is why toRadians passes RADIANS.
	 */
	public RealNumber convert(final RealNumber num, final AngleUnit sourceUnit) {
		return num.multiply(sourceUnit.conversionFactor).divide(conversionFactor);
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * Keeps the suffix's trailing space only for EXP_COMPLEX_POLAR; every other operator gets the
	 * suffix with its last character cut off.
	 */
	public String getPrefix(final ExpressionOperator op) {
		switch (op) {
			case EXP_COMPLEX_POLAR:
				return htmlSuffix;
			default:
				return htmlSuffix.substring(0, htmlSuffix.length() - 1);
		}
	}

	/**
	 * Two half-turns: 360 for DEGREES, 2π for RADIANS and 400 for GRADS.
	 */
	public RealNumber fullTurn() {
		return conversionFactor.multiply(RealNumber.TWO);
	}
}
