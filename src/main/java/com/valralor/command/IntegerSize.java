/*
 * Fixed-width integer formats of 8 to 64 bits, signed or unsigned. fromCommand turns an INT_SIZE_*
 * Operation into a size, getMaxValue gives its upper limit, and toUnsigned cuts a long or
 * BigInteger down to the width through getMask or getUnsignedMask. The masks depend only on the
 * bit count, so signed and unsigned sizes of the same width mask alike.
 */
package com.valralor.command;

import java.math.BigInteger;

public enum IntegerSize {
	SIGNED_08_BIT(true, 8, "S08"),
	SIGNED_16_BIT(true, 16, "S16"),
	SIGNED_32_BIT(true, 32, "S32"),
	SIGNED_64_BIT(true, 64, "S64"),
	UNSIGNED_08_BIT(false, 8, "U08"),
	UNSIGNED_16_BIT(false, 16, "U16"),
	UNSIGNED_32_BIT(false, 32, "U32"),
	UNSIGNED_64_BIT(false, 64, "U64");

	/**
	 * Cached once because values() builds a new array on every call.
	 */
	public static final IntegerSize[] VALUES = values();

	private static final BigInteger SIGNED_8_MIN = BigInteger.valueOf(Byte.MIN_VALUE);
	private static final BigInteger SIGNED_16_MIN = BigInteger.valueOf(Short.MIN_VALUE);
	private static final BigInteger SIGNED_32_MIN = BigInteger.valueOf(Integer.MIN_VALUE);
	private static final BigInteger SIGNED_64_MIN = BigInteger.valueOf(Long.MIN_VALUE);
	private static final BigInteger SIGNED_8_MAX = BigInteger.valueOf(Byte.MAX_VALUE);
	private static final BigInteger SIGNED_16_MAX = BigInteger.valueOf(Short.MAX_VALUE);
	private static final BigInteger SIGNED_32_MAX = BigInteger.valueOf(Integer.MAX_VALUE);
	private static final BigInteger SIGNED_64_MAX = BigInteger.valueOf(Long.MAX_VALUE);
	/**
	 * The unsigned maxima are parsed from hex because the 64-bit one, 2^64 − 1, lies beyond
	 * Long.MAX_VALUE; getUnsignedMask reuses these constants as masks.
	 */
	private static final BigInteger UNSIGNED_8_MAX = new BigInteger("FF", 16);
	private static final BigInteger UNSIGNED_16_MAX = new BigInteger("FFFF", 16);
	private static final BigInteger UNSIGNED_32_MAX = new BigInteger("FFFFFFFF", 16);
	private static final BigInteger UNSIGNED_64_MAX = new BigInteger("FFFFFFFFFFFFFFFF", 16);

	private final int bits;
	private final boolean signed;
	private final String label;

	private IntegerSize(final boolean isSigned, final int bitCount, final String label) {
		bits = bitCount;
		signed = isSigned;
		this.label = label;
	}

	/**
	 * Accepts only the eight INT_SIZE_* operations; any other operation throws
	 * IllegalArgumentException, and a null command fails in the switch with NullPointerException.
	 */
	public static IntegerSize fromCommand(final Operation cmd) {
		switch (cmd) {
			case INT_SIZE_S8:
				return SIGNED_08_BIT;
			case INT_SIZE_S16:
				return SIGNED_16_BIT;
			case INT_SIZE_S32:
				return SIGNED_32_BIT;
			case INT_SIZE_S64:
				return SIGNED_64_BIT;
			case INT_SIZE_U8:
				return UNSIGNED_08_BIT;
			case INT_SIZE_U16:
				return UNSIGNED_16_BIT;
			case INT_SIZE_U32:
				return UNSIGNED_32_BIT;
			case INT_SIZE_U64:
				return UNSIGNED_64_BIT;
			default:
				throw new IllegalArgumentException("No matching IntegerSize for CalculatorCommand: " + cmd);
		}
	}

	public int getBits() {
		return bits;
	}

	/**
	 * Keeps the low getBits() bits of value: for 8 bits, -1 & 0xFF = 255. At 64 bits the mask is
	 * all ones, so value comes back unchanged.
	 */
	public long toUnsigned(final long value) {
		return getMask() & value;
	}

	/**
	 * BigInteger.and treats a negative value as an endless two's-complement string, so the result
	 * is never negative: -1 with the 16-bit mask gives 65535.
	 */
	public BigInteger toUnsigned(final BigInteger value) {
		return value.and(getUnsignedMask());
	}

	public boolean isSigned() {
		return signed;
	}

	public String getLabel() {
		return label;
	}

	/** Same as getLabel. */
	public String getSymbol() {
		return label;
	}

	/**
	 * Signed limits come from the Java primitive bounds, so S16 gives 32767. Unsigned limits come
	 * from the all-ones constants, so U16 gives 65535.
	 */
	public BigInteger getMaxValue() {
		switch (this) {
			case SIGNED_08_BIT:
				return SIGNED_8_MAX;
			case SIGNED_16_BIT:
				return SIGNED_16_MAX;
			case SIGNED_32_BIT:
				return SIGNED_32_MAX;
			case SIGNED_64_BIT:
				return SIGNED_64_MAX;
			case UNSIGNED_08_BIT:
				return UNSIGNED_8_MAX;
			case UNSIGNED_16_BIT:
				return UNSIGNED_16_MAX;
			case UNSIGNED_32_BIT:
				return UNSIGNED_32_MAX;
			case UNSIGNED_64_BIT:
				return UNSIGNED_64_MAX;
			default:
				throw new IllegalArgumentException("Invalid IntegerSize.");
		}
	}

	public BigInteger getUnsignedMask() {
		switch (bits) {
			case 8:
				return UNSIGNED_8_MAX;
			case 16:
				return UNSIGNED_16_MAX;
			case 32:
				return UNSIGNED_32_MAX;
			case 64:
				return UNSIGNED_64_MAX;
			default:
				throw new IllegalArgumentException("Invalid IntegerSize.");
		}
	}

	/**
	 * The 32-bit literal needs the L suffix, because 0xFFFFFFFF alone is the int -1 and would
	 * widen to all 64 bits set. The 8- and 16-bit int literals are positive, so widening does not
	 * change them.
	 */
	public long getMask() {
		switch (bits) {
			case 8:
				return 0xFF;
			case 16:
				return 0xFFFF;
			case 32:
				return 0xFFFFFFFFL;
			case 64:
				return 0xFFFFFFFFFFFFFFFFL;
			default:
				throw new IllegalArgumentException("Invalid IntegerSize.");
		}
	}
}
