package com.valralor.units;

import com.valralor.command.IntegerSize;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Miscellaneous mathematical functions.
 */
public class Maths {
    
    /**
     * Block of values for exact sine/cosine calculations. The first column 
     * is the angle in radians, the second is its sine and the third is its 
     * cosine.
     */
    private static final double[][] quadrantTable = {
        {0.0, 0.0, 1.0},
        {Math.PI / 2, 1.0, 0.0},
        {Math.PI, 0.0, -1.0},
        {3 * Math.PI / 2, -1.0, 0.0}
    };

    
    // Lanczos approximation coefficients.
    private static final double[] lanczosCoefficients = {
        0.9999999999999971, 
        57.15623566586292, 
        -59.59796035547549, 
        14.136097974741746, 
        -0.4919138160976202,
        3.399464998481189e-05, 
        4.652362892704858e-05, 
        -9.837447530487956e-05, 
        0.0001580887032249125, 
        -0.00021026444172410488, 
        0.00021743961811521265, 
        -0.0001643181065367639, 
        8.441822398385275e-05, 
        -2.6190838401581408e-05,
        3.6899182659531625e-06
    };

    
    
    /**
     * BigDecimal.valueOf uses each double's shortest decimal string, so 0.1 + 0.2 gives 0.3; NaN
     * or infinite input throws NumberFormatException.
     */
    public static double add(final double x, final double y) {
        BigDecimal v1 = BigDecimal.valueOf(x);
        BigDecimal v2 = BigDecimal.valueOf(y);
        return v1.add(v2).doubleValue();
    }
    
    /**
     * 2.5 leaves 0.5 and gives false, -3.0 gives true; NaN and infinities give false.
     */
    public static boolean isInteger(double x) {
        int intPart = (int) x;
        double frac = x - intPart;
        return frac == 0.0;
    }

    /**
     * Computes the remainder of a division using {@link BigDecimal} 
     * arithmetic.
     * 
     * @param x	 Numerator.
     * @param y	 Denominator.
     * @param rounded  Whether to round the result to 14 decimal places when 
     *	 the denominator is not a whole number.
     * @return	 The raw value of the remainder, or the raw 
     *	 value rounded to prevent "0.9999999999999999" cases.
     * @throws 	 ArithmeticException
     */
    public static double remainder(final double x, final double y, 
            final boolean rounded) {
        double n;
        // A smaller dividend is its own remainder, sign kept: (-3, 5) gives -3. A zero divisor
        // throws ArithmeticException in BigDecimal.remainder.
        if (StrictMath.abs(x) < StrictMath.abs(y)) {
            n = x;
        } else {
            BigDecimal v1 = BigDecimal.valueOf(x);
            BigDecimal v2 = BigDecimal.valueOf(y);
            BigDecimal result = v1.remainder(v2);
            // Rounds only for a fractional divisor such as 0.3; whole divisors keep the exact
            // remainder.
            if (rounded && (y != Maths.roundHalfUp(y))) {
                n = result.setScale(14, RoundingMode.HALF_EVEN).doubleValue();
            } else {
                n = result.doubleValue();
            }
        }
        return n;
    } // End of remainder method
    
    
    /**
     * Rounds the decimal form: roundTo(2.675, 2, HALF_UP) gives 2.68; scale -1 turns 1234.0 into
     * 1230.0.
     */
    public static double roundTo(double value, int scale, RoundingMode mode) {
        BigDecimal v1 = BigDecimal.valueOf(value);
        BigDecimal v2 = v1.setScale(scale, mode);
        return v2.doubleValue();
    }
    
    /**
     * Ties go away from zero: -2.5 gives -3.0.
     */
    public static double roundHalfUp(double value) {
        return Maths.roundTo(value, 0, RoundingMode.HALF_UP);
    }
    
    public static double truncate(double value) {
        return Maths.roundTo(value, 0, RoundingMode.DOWN);
    }
    
    
    /** 
     * Compares two long integers as unsigned values. If both values have the 
     * same sign, standard comparison is used. When integers of different 
     * signs are compared, the <b>negative</b> value is the "greater" value.
     * 
     * @param value1  The first long integer.
     * @param value2  The second long integer.
     * @return        1 if the first number is larger; -1 if the second 
     * number is larger; or 0 if both numbers are equal.
     */
    public static int compareUnsigned(final long value1, final long value2) {
        int cmp = 0;
        if (value1 != value2) {
            boolean firstGreater = value1 > value2;
            boolean firstNegative = value1 < 0;
            boolean secondNegative = value2 < 0;
            // Negative sign is considered greater. Accommodates two's-complement 
            // interpretation of MSB.
            boolean negativeGreater = (firstNegative != secondNegative);
            // Opposite signs flip plain order: compare(-1L, 1L) is 1, as -1 reads as 2^64 - 1
            // unsigned.
            cmp = negativeGreater ? (firstGreater ? 0 : 1) : (firstGreater ? 1 : 0);
            // Equal values skip this block, so only -1 or 1 comes out here.
            cmp = (cmp == 0) ? -1 : 1;
        }
        return cmp;
    }
    
    
    /**
     * Raises a long integer to a power, modulo the range of an integer size.
     * 
     * @param base		Base long integer.
     * @param exponent  Exponent long integer.
     * @param size	Integer size.
     * @return			A long integer.
     * @throws ArithmeticException
     */
    public static long modPow(final long base, final long exponent, final 
            IntegerSize size) {
        // Stays 0 for base 0 with a nonzero exponent, or a negative exponent under a signed size.
        long result = 0;
        if ((exponent == 0) && (base == 0)) {
            throw new ArithmeticException("Undefined");
        } else if (exponent == 0) {
            result = 1;
        } else if ((base != 0) 
                && ((exponent >= 0) || !size.isSigned())) {
            /* x^0 = 1 (defined), 0^0 (undefined), x^-y undefined for integers */
            BigInteger mod = size.getUnsignedMask().add(BigInteger.ONE);
            BigInteger base_ = BigInteger.valueOf(base);
            BigInteger exp = BigInteger.valueOf(exponent);
            // Only 64-bit unsigned needs this: there a negative long stands for 2^63 or more.
            if (size == IntegerSize.UNSIGNED_64_BIT) {
                base_ = size.toUnsigned(base_);
                exp = size.toUnsigned(exp);
            }
            // longValue keeps the low 64 bits, so a result of 2^63 or more comes back negative.
            result = base_.modPow(exp, mod).longValue();
        }
        return result;
    }
    
    
    
    
    /**
     * Rotates the bits in a long integer left by one, moving the MSB of the 
     * given size into the vacant LSB.
     * @param value Value.
     * @param size  Integer size.
     * @return      A long integer.
     */
    public static long rotateLeft(final long value, final 
                                  IntegerSize size) {
        boolean MSBIsSet;
        long longResult;
        MSBIsSet = ((value & (1L << (size.getBits() - 1))) != 0);
        if (MSBIsSet) {
            // The old top bit re-enters as bit 0: 8-bit 0x81 gives low byte 0x03.
            longResult = (value << 1) | 1;
        } else {
            longResult = (value << 1);
        }
        return longResult;
    }
    
    
    
    /**
     * Rotates the bits in a long integer right by one within the given size, 
     * placing a 1 into the vacant MSB if the original LSB was set, or a 0 if 
     * it had been 0.
     * @param value Value.
     * @param size  Integer size.
     * @return      A long integer.
     */
    public static long rotateRight(final long value, final 
                                   IntegerSize size) {
        boolean LSBIsSet;
        long longResult;
        LSBIsSet = ((value & 0x1) != 0);
        long noSignBits = size.toUnsigned(value);
        if (LSBIsSet) {
            // The old LSB becomes the width's top bit: 8-bit 0x01 gives 0x80.
            longResult = (noSignBits >>> 1) | (1L << (size.getBits() - 1));
        } else {
            longResult = (noSignBits >>> 1);
        }
        return longResult;
    }
    
    
    /**
     * Moves the bits in an integer to the left or right. Bits moved past the 
     * width of the integer are discarded.
     * @param value   Value to be shifted.
     * @param size    Size of the integer.
     * @param shift   Number of places the bits should be shifted. Positive 
     * values indicate a shift to the left; negative values indicate a shift 
     * to the right.
     * @return        The shifted value.
     */
    public static long shiftLeft(final long value, final IntegerSize size, 
                                 final long shift) {
        long lResult = 0;
        // Unsigned comparison: a negative shift counts as huge and yields 0.
        if (size == IntegerSize.UNSIGNED_64_BIT) {
            if (compareUnsigned(shift, size.getBits()) < 0) {
                lResult = value << shift;
            }
        } else if (shift >= 0) {
            // < to keep within width of window.
            long poss = Math.abs(shift);
            // Needed because Java uses only the low 6 bits of a long shift count, so value << 64
            // would return value unchanged.
            if (poss < size.getBits()) {
                lResult = value << poss;
            }
        } else {
            lResult = Maths.shiftRight(value, size, Math.abs(shift));
        }
        return lResult;

    }
    
    /**
     * Moves the bits in an integer to the right or left. Bits moved past the 
     * width of the integer are discarded.
     * @param value   Value to be shifted.
     * @param size    Size of the integer.
     * @param shift   Number of places the bits should be shifted. Positive 
     * values indicate a shift to the right; negative values indicate a shift 
     * to the left.
     * @return        The shifted value.
     */
    public static long shiftRight(final long value, final IntegerSize size, 
                                  final long shift) {
        // Stays 0 when an unsigned size is shifted by its width or more.
        long lResult = 0;
        if (size == IntegerSize.UNSIGNED_64_BIT) {
            if (compareUnsigned(shift, size.getBits()) < 0) {
                lResult = value >>> shift;
            }
        } else if (shift >= 0) {
            long poss = Math.abs(shift);
            if (poss < size.getBits()) {
                // Arithmetic shift for signed sizes, logical shift otherwise.
                lResult = size.isSigned() ? (value >> poss) : (value >>> poss);
            } else if (size.isSigned()) {
                // A signed shift by the width or more saturates: -5 gives -1, 5 gives 0.
                if (value < 0) {
                    // If number is negative and signed, all bits end up 
                    // set, i.e. -1.
                    lResult = -1;
                } else {
                    lResult = 0;
                }
            }
        } else {
            lResult = Maths.shiftLeft(value, size, Math.abs(shift));
        }
        return lResult;

    }
    
    
    
    
    
    /**
     * Returns an exact value for the sine of an angle, if one is known.
     * @param angle   Angle in radians.
     * @return        An exact numerical equivalent if possible, or null if an 
     * exact value could not be calculated.
     */
    public static Double exactSine(double angle) {
        Double value = null;
        // Only magnitudes 0, π/2, π and 3π/2 within 1e-14 match; 2π returns null.
        for(int i = 0; i < quadrantTable.length; i++) {
            if (StrictMath.abs(StrictMath.abs(angle) 
                    - quadrantTable[i][0]) < 1E-14) {
                // Sine is odd: sin(-π/2) is -1.
                if (angle >= 0) {
                    value = quadrantTable[i][1];
                } else {
                    value = quadrantTable[i][1] * -1;
                }
                break;
            }
        }
        return value;
    }
    
    /**
     * Returns an exact value for the cosine of an angle, if one is known.
     * @param angle   Angle in radians.
     * @return        An exact numerical equivalent if possible, or null if an 
     * exact value could not be calculated.
     */
    public static Double exactCosine(double angle) {
        Double value = null;
        for(int i = 0; i < quadrantTable.length; i++) {
            if (StrictMath.abs(StrictMath.abs(angle) 
                    - quadrantTable[i][0]) < 1E-14) {
                // Cosine is even, so the sign is ignored: cos(-π) is -1.
                value = quadrantTable[i][2];
                break;
            }
        }
        return value;
    }
    
    public static double[] minMax(double[] values) {
        // An empty array throws ArrayIndexOutOfBoundsException; NaN fails both tests, so a NaN
        // first element stays and later ones are ignored.
        double[] minMax = {values[0], values[0]};
        for (int i = 0; i < values.length; i++) {
            if (values[i] < minMax[0]) {
                minMax[0] = values[i];
            }

            if (values[i] > minMax[1]) {
                minMax[1] = values[i];
            }
        }
        return minMax;
    }

    public static double subtract(final double x, final double y) {
        BigDecimal v1 = BigDecimal.valueOf(x);
        BigDecimal v2 = BigDecimal.valueOf(y);
        return v1.subtract(v2).doubleValue();
    }


    
    public static double median(double[] values) {
        double median;
        // Does not sort: {1, 2, 3, 4} gives (2 + 3) / 2 = 2.5. An empty array throws
        // ArrayIndexOutOfBoundsException.
        if (values.length == 1) {
            median = values[0];
        } else if (values.length % 2 != 0) {
            int midPoint = (values.length - 1) / 2;
            median = values[midPoint];
        } else {
            int midPoint1 = values.length / 2;
            int midPoint2 = midPoint1 - 1;
            median = (values[midPoint1] + values[midPoint2]) / 2;
        }
        return median;
    }
    
    public static double sum(double[] values) {
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum;
    }

    
    /**
     * Swaps bytes of an integer.
     * 
     * @param value An integer.
     * 
     * @param width The size of the integer.
     * 
     * @return  The value with bytes swapped.
     */
    public static long byteSwap(final long value, IntegerSize width) {
        // How many bytes in this width?
        int bytes = width.getBits() / 8;
        long mask;
        long bAt = 0;
        long result = value;
        // Widths under 16 bits come back unchanged; otherwise bits above the width are dropped.
        if (bytes > 1) {
            result = 0;
            // Byte i moves to byte bytes-1-i: 16-bit 0x1234 gives 0x3412.
            for (int i = 0; i < bytes; i++) {
                // 255 (8 bits of 1's) moved i * 8 bits to left
                mask = 255L << (i * 8);
                bAt = value & mask;
                bAt = bAt >>> (i * 8);
                bAt = bAt << (8 * (bytes - 1 - i));
                result = result | bAt;
            }
        }
        return result;
    }
    
    

    public static double cos(double x) {
        // cos(π/2) comes back 0.0, not about 6.1e-17.
        Double exactValue = Maths.exactCosine(x);
        if(exactValue != null) {
            return exactValue;
        }
        return StrictMath.cos(x);
    }

    public static double divide(double x, double y) {
        return x / y;
    }

	public static double sumOfSquares(double[] values) {
		double sumOfSquares  = 0;
		for(int i = 0; i < values.length; i++) {
			sumOfSquares  += StrictMath.pow(values[i], 2D);
		}

		return sumOfSquares;
	}
    
    /**
     * Swaps words of an integer.
     * 
     * @param value An integer.
     * 
     * @param width The size of the integer.
     * 
     * @return  The value with words swapped.
     */
    public static long wordSwap(final long value, IntegerSize width) {
        // How many 16-bit words in this width?
        int words = width.getBits() / 16;
        long mask;
        long bAt = 0;
        long result = value;
        if (words > 1) {
            result = 0;
            // 32-bit 0x12345678 gives 0x56781234.
            for (int i = 0; i < words; i++) {
                // 65535 (16 bits of 1's) moved i * 16 bits to left
                mask = 65535L << (i * 16);
                bAt = value & mask;
                bAt = bAt >>> (i * 16);
                bAt = bAt << (16 * (words - 1 - i));
                result = result | bAt;
            }
        }
        return result;
    }


    public static double tan(double x) {
        // tan(π/2) is 1 / 0.0 = Infinity; tan(π) is -0.0.
        return Maths.sin(x) / Maths.cos(x);
    }

    public static double sin(double x) {
        // sin(π) comes back 0.0, not about 1.2e-16.
        Double exactValue = Maths.exactSine(x);
        if(exactValue != null) {
            return exactValue;
        }
        return StrictMath.sin(x);
    }

	public static double multiply(double x, double y) {
		BigDecimal v1 = BigDecimal.valueOf(x);
		BigDecimal v2 = BigDecimal.valueOf(y);
		return v1.multiply(v2).doubleValue();
	}

	public static double permutations(double n, double k) {
		double permutations = 0D;
        // k > n gives 0; otherwise n(n-1)...(n-k+1), e.g. P(5, 2) = 20.
        if ((n < 0D) || (k < 0D)) {
            throw new ArithmeticException("Undefined");
        }  else if ((n != (long) n) || (k != (long) k)) {
            throw new ArithmeticException("Undefined");
        } else if (n < k) {
            permutations = 0D;
        } else if (k == 0D) {
            permutations = 1D;
        } else {
            permutations = 1D;
            for (double i = 0D; i < k; i++) {
                permutations = (n - i) * permutations;
            }
        }
		return permutations;
	}
	
	
	public static double combinations(double n, double k) {
		double combinations = 0D;
        if ((n < 0D) || (k < 0D)) {
            throw new ArithmeticException("Undefined");
        }  else if ((n != (long) n) || (k != (long) k)) {
            throw new ArithmeticException("Undefined");
        } else if (n < k) {
            combinations = 0D;
        } else if ((n == k) || (k == 0D)) {
            combinations = 1D;
        } else {
            combinations = 1D;
            for (double i = 1D; i <= k; i++) {
                // After step i the product is C(n, i): C(5, 2) runs 5, then 4/2 * 5 = 10.
                combinations = (n + 1D - i) / i * combinations;
            }
        }
		return combinations;
	}
	
	public static double geometricMean(double[] values) {
		double product = 1D;
		for (int i = 0; i < values.length; i++) {
			// A negative value makes the result NaN and later values are skipped; a zero gives 0.
			if (values[i] < 0) {
				product = Double.NaN;
			} else if (!Double.isNaN(product)) {
				product *= values[i];
			}
		}
		// {2, 8} gives 4; an empty array gives pow(1, Infinity), which is NaN.
		return StrictMath.pow(product, 1D / (double) values.length);
	}

    public static final double gamma(double x) {
        double value = 0D;
        
        // 172 keeps factorial(x - 1) within its limit of 170.
        if ((x >= 172D) || (x <= -177D)) {
            throw new ArithmeticException("Overflow");
        }	
        // gamma(5) = 4! = 24; zero and negative integers are poles and throw.
        if (x == (long) x) {
	        if (x > 0D) {
	            value = Maths.factorial(x - 1D);
	        } else {
	            throw new ArithmeticException("Undefined");
	        }
	    } else if (x > 0D) {
	        value = StrictMath.exp(Maths.lanczosLogGamma(x - 1D));
	    } else {
            // Γ(x) = Γ(x+1)/x until positive: gamma(-0.5) = gamma(0.5) / -0.5 ≈ -3.545.
            value = Maths.gamma(x + 1D) / x;
	    }
        
        return value;
	}


    public static double asinh(final double x) {
        // Odd function: a negative x takes -asinh(-x), since x + sqrt(x² + 1) cancels to 0 there.
        return (x < 0) ? -asinh(-x) : StrictMath.log(x + StrictMath.sqrt((x * x) + 1.0));
    }
    

    public static double acosh(double x) {
        // Below 1, sqrt(x - 1) is NaN and so is the result; acosh(1) is 0.
        return StrictMath.log(x 
                + (StrictMath.sqrt(x - 1) * StrictMath.sqrt(1 + x)));
    }

    public static double atanh(double x) {
        // x = 1 gives Infinity, x = -1 gives -Infinity, |x| > 1 gives NaN.
        return (StrictMath.log((1 + x)) - StrictMath.log((1 - x))) / 2;
    }


	/**
	 * @param x
	 * @return
	 * @throws ArithmeticException
	 */
	public static double factorial(double x) {
		double factorial = 0;
		// Checked first because 171! exceeds Double.MAX_VALUE; NaN fails the whole-number test and
		// throws Undefined.
		if (x > 170) {
	        throw new ArithmeticException("Overflow");
		} if (x < 0D) {
            throw new ArithmeticException("Undefined");
	    } else if (x != (long) x) {
            throw new ArithmeticException("Undefined");
		} else if (x == 0) { 
			factorial = 1;
		} else {
			factorial = 1D;
			for (double i = 0D; i < x; i++) {
				factorial = (x - i) * factorial;
			}
		}
		return factorial;
	}

	/**
	 * Sum of squared deviations from the mean.
	 * @param values
	 * @return
	 */
	public static double sumOfSquaredDeviations(double[] values) {
	    // Not divided by n or n - 1: {1, 3} gives 2; an empty array gives 0.
	    double mean = Maths.mean(values);
	    double sum = 0;
		for(int i = 0; i < values.length; i++) {
			sum += StrictMath.pow(values[i] - mean, 2D);
		}

		return sum;
	}
	
    public static double mean(double[] values) {
        // An empty array gives 0 / 0 = NaN, not an exception.
        return Maths.divide(Maths.sum(values), values.length);
    }

	
	/**
	 * Implementation of Lanczos approximation to the Gamma function with 
	 * g = 4.7421875 and 15 coefficients.
	 * @param arg     A Double value.
	 * @return        The natural logarithm of Gamma of (arg + 1).
	 */
	private static final double lanczosLogGamma(double arg) {
	    double result = Double.NaN;
	    
	    // Returns NaN for arg ≤ -1; gamma passes arg = x - 1 only for x > 0.
	    if(arg > -1D) {
	        double coeffSum = Maths.lanczosCoefficients[0];
	        for (int i = 1; i < Maths.lanczosCoefficients.length; i++) {
	            // arg > -1 keeps every denominator i + arg positive.
	            coeffSum += Maths.lanczosCoefficients[i] / (i + arg);
	        }

	        // arg + g + 0.5
	        double tmp = arg + 5.2421875D;

	        // 0.9189385332046728 is ln(sqrt(2 * pi)).
	        result = StrictMath.log(coeffSum) + 0.9189385332046728D
	                + (arg + 0.5D) * StrictMath.log(tmp) - tmp;
	    }
	    
	    return result;
	}
}
