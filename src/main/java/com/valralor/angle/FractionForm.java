/*
 * Selects how a Fraction displays: as one ratio or as whole part plus remainder.
 */
package com.valralor.angle;

public enum FractionForm {
	COMMON, MIXED
}
