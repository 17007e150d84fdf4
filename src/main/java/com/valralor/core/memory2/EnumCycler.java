package com.valralor.core.memory2;

/**
 * Generic class that handles cycling through the constants of an enum.
 *
 */
public class EnumCycler {

	/**
	 * Return the next constant after the one supplied, in declaration order
	 * within the enum, wrapping around to the beginning if required.
	 *
	 * @param  current enum constant
	 * @return next enum constant
	 */
	public static Enum next(Enum current) {
		Enum[] constants = (Enum[]) current.getDeclaringClass().getEnumConstants();
		int next = current.ordinal() + 1;
		// Wraps from the last constant to the first, e.g. ordinal 2 of 3 constants gives index 3,
		// so constants[0] is returned.
		return (next >= constants.length) ? constants[0] : constants[next];
	}

}
