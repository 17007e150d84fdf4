/*
 * Represents an exact rational number for a calculator, built from typed text, from a RealNumber
 * by continued-fraction expansion, or from arithmetic on other Fractions. The constructors that
 * take a numerator and denominator reduce by gcd and reject values outside int range or with
 * denominators above one million by throwing CalcException. Binary operations dispatch by rank: a
 * higher-ranked operand takes over, two Fractions use exact arithmetic, and otherwise or on
 * failure the work falls back to RealNumber and the result is converted back in the resolved form.
 * Editing operations return new instances, and only the cached display text changes after
 * construction.
 */
package com.valralor.angle;

import com.valralor.calc.state.Expression;
import com.valralor.command.Operation;
import com.valralor.command.OperationKind;
import com.valralor.core.CalculatorCore;
import com.valralor.core.function.ExpressionOperator;
import com.valralor.core.memory2.NumberFormatter;
import com.valralor.core.settings.AbstractState;
import com.valralor.core.error.CalcException;

import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Rational value held as int numerator and denominator. While the user is still typing, sourceText
 * holds the entry and toString shows it. Once complete, sourceText is null and isComputed is true.
 */
public final class Fraction extends NumericValue { private static final long serialVersionUID = 720863711846825326L;
	private final int numerator;
	private final int denominator;
	private final FractionForm form;
	/** Text as typed by the user, or null once the Fraction is complete. */
	private final String sourceText;
	
	// Private Constructors
	private Fraction(long numerator, long denominator, FractionForm form) {
		this(numerator, denominator, null, form);
	}
	/**
	 * Moves the sign onto the numerator, reduces the magnitudes, then range-checks; e.g. (4, -6)
	 * gives sign -1, reduces to 2/3 and stores -2/3, while (0, 5) reduces to 0/1.
	 */
	private Fraction(long numerator, long denominator, String source, FractionForm form) {
		if (denominator == 0) {
			throw new CalcException("Zero Denominator");
		}
		boolean sameSign = (numerator < 0) == (denominator < 0);
		final int sign = sameSign ? 1 : -1;

		numerator = Math.abs(numerator);
		denominator = Math.abs(denominator);
		long[] reduced = reduce(numerator, denominator);
		
		if (isOverflow(reduced[0], reduced[1])) {
			throw new CalcException("Overflow");
		}
		
		this.numerator = sign * (int)reduced[0];
		this.denominator = (int)reduced[1];
		// Must follow the numerator and denominator assignments because adjustForm reads them
		// through wholePart and isWhole.
		this.form = adjustForm(form);
		this.sourceText = source;
	}
	
	// Fraction Constructors
	public Fraction(RealNumber real) { this(real, FractionForm.COMMON); }
	public Fraction(RealNumber real, FractionForm form) {
		sourceText = null;
		// The exact path keeps only the toInt value over 1 and always uses COMMON, ignoring the
		// requested form.
		if (real.isExactDecimal()) {
			this.form = FractionForm.COMMON;
			numerator = real.toInt();
			denominator = 1;
		} else {
			final int sign = real.sign();
			// Rounding to 14 places first lets the loop's 1e-14 tolerance end the expansion
			// instead of chasing binary noise.
			double value = real.abs().roundTo(14, RoundingMode.HALF_UP).getValue();
			double decimal = value; 
			double fractionPart;
			long denom = 1, prevDenom = 0, num = 0;
			
			// Continued fraction expansion of the value
			int i = 0;
			while (i < 100) {
				i++;
				// Each step takes the reciprocal of the fractional part and applies the convergent
				// recurrence denom = a*denom + prevDenom; for 0.75 the first step gives a of about
				// 1.33 and denom 1, the second a of about 3 and denom 4, so num = (4*0.75+0.5) = 3
				// and 3/4 matches.
				decimal = 1 / (decimal - (long)decimal);
				long tmpDenom = denom;
				denom = (long)decimal * denom + prevDenom;
				prevDenom = tmpDenom;
	
				// Adding 0.5 before truncating rounds the numerator to the nearest whole number
				// for this denominator.
				num = (long)(denom * value + .5);
				
				if (isOverflow(num, denom)) throw new CalcException("Overflow");
				if (decimal == (long)decimal) break; // Equivalent to dividing by 0
	
				fractionPart = num / (double)denom;
				if (Math.abs(value-fractionPart) < 1e-14) {
					break;
				}
			}
			if (i >= 100) {
				throw new CalcException("Max Iterations Reached");
			}
			
			numerator = (int)num * sign;
			denominator = (int)denom;
			this.form = adjustForm(form);
		}
	}
	/**
	 * Copies the already reduced value and re-applies adjustForm, so the copy is always complete.
	 */
	public Fraction(Fraction f, FractionForm form) {
		numerator = f.numerator;
		denominator = f.denominator;
		this.form = adjustForm(form);
		sourceText = null;
	}
	
	//STATICS//
	// Result getters for binary operations
	private static Expression createResult(CalculatorCore core, Operation operation, RealNumber a, RealNumber b, FractionForm form) {
		// For COMPLEX_POLAR the two reals become the parts of a Complex in the current angle unit
		// instead of being combined.
		if (operation == Operation.COMPLEX_POLAR) {
			return new Complex(core.getAngleUnit(), a, b, form);
		}
		return withForm(a.replaceOperandAfter(core, operation, b), form);
	}
	/**
	 * Exceptions such as overflow or a zero divisor are swallowed, as are operations other than
	 * these four, so the work falls through to real arithmetic.
	 */
	private static Expression computeBinary(CalculatorCore core, Operation operation, Fraction a, Fraction b) {
		try {
			switch(operation) {
				case ADD:           return a.add(b);
				case SUBTRACT:      return a.subtract(b);
				case MULTIPLY:      return a.multiply(b);
				case DIVIDE:        return a.divide(b);
			}
		} catch(Exception e) {}
		
		return createResult(core, operation, a.getReal(), b.getReal(), resolveForm(a, b));
	}
	
	/** If Real, then returns Fraction with specified FractionForm. */
	private static Expression withForm(Expression exp, FractionForm form) {
		if (exp instanceof RealNumber) {
			try {
				// If the real cannot be represented within the range limits, the RealNumber is
				// returned unchanged.
				exp = new Fraction((RealNumber)exp, form);
			} catch(CalcException ex) {}
		} else if (exp instanceof Complex) {
			exp = new Complex((Complex)exp, form);
		}
		return exp;
	}
	
	public static Fraction parseMixed(String s) {
		// Turns "1 1/2" into "1/1/2", which parseFraction reads as whole 1, numerator 1,
		// denominator 2, giving 3/2 in MIXED form.
		return parseFraction(s.replaceFirst(" ", "/"));
	}
	public static FractionForm resolveForm(Expression a, Expression b) {
		FractionForm aForm = (a instanceof Fraction) ? ((Fraction)a).form : null;
		FractionForm bForm = (b instanceof Fraction) ? ((Fraction)b).form : null;

		// The second operand's form wins when it is a Fraction; if neither is a Fraction the
		// result is null.
		return bForm != null ? bForm : aForm;
	}
	public static FractionForm formOf(Fraction a, Fraction b) {
		// A whole right operand has no form of its own worth keeping, so the left operand's form
		// is used.
		return b.isWhole() ? a.form : b.form;
	}
	
	/**
	 * Overflow occurs when:<br>
	 * -numerator should be within {@code [-2147483647..2147483647]}.<br>
	 * -denominator should be within {@code [0..1,000,000]}.
	 */
	public static boolean isOverflow(long numerator, long denominator) {
		numerator = Math.abs(numerator);
		denominator = Math.abs(denominator);
		
		// The int casts catch values that do not survive narrowing; e.g. a numerator of 3000000000
		// or a denominator of 1000001 both count as overflow.
		return numerator > Integer.MAX_VALUE || denominator > 1_000_000L || numerator != (int)numerator || denominator != (int)denominator;
	}
	/**
	 * Returns a Fraction based on the input text.<br>
	 * Text containing a . is read as a decimal without its last character.<br>
	 * Otherwise the text is {@code [-][whole/]numerator[/denominator]},
	 * optionally terminated by a ;<br>
	 * The Fraction will be reduced to simplest form.
	 */
	public static Fraction parseFraction(String input) {
		if (input.contains(".")) {
			return (new Fraction(new RealNumber(input.substring(0, input.length()-1))));
		} else if (NumberFormatter.countDigits(input) > 13) {
			throw new CalcException("Overflow");
		}
		
		// A trailing ";" marks the entry finished, which makes the result complete with a null
		// sourceText.
		final boolean terminated = input.endsWith(";");
		if (terminated) {
			input = input.substring(0, input.length() - 1);
		}

		final long whole, numerator, denominator;
		final String wholeStr, numStr, denomStr;
		
		final long sign = input.startsWith("-") ? -1 : 1;
		// The sign is stripped before splitting, so a leading "-" applies to the whole value, not
		// just to its first part.
		String[] parts = (sign < 0 ? input.substring(1) : input).split("/");
		FractionForm form;
		if (parts.length > 2) { // is mixed fractionForm
			form = FractionForm.MIXED;
			wholeStr = parts[0];
			numStr = parts[1];
			denomStr = parts[2];
		} else { // is common fractionForm
			form = FractionForm.COMMON;
			
			wholeStr = "0";
			numStr = parts[0];
			denomStr = parts.length == 2 ? parts[1] : "1";
		}
		
		try {
			whole = Long.parseLong(wholeStr); // if is default, 0
			numerator = Long.parseLong(numStr);
			denominator = Long.parseLong(denomStr);
		} catch(NumberFormatException ex) {
			throw new CalcException("Failed to parse Fraction from String.");
		}
		
		final BigInteger bigR = BigInteger.valueOf(numerator);
		// Folds the whole part in as numerator + whole*denominator; e.g. "-2/1/3" gives 1 + 2*3 =
		// 7 and then -7/3 in MIXED form.
		final long N = whole != 0 ? bigR.add(BigInteger.valueOf(whole).multiply(BigInteger.valueOf(denominator))).longValue() : bigR.longValue();		
		return new Fraction(N * sign, denominator, terminated ? null : input, form);
	}
	/**
	 * Divides by the gcd until the pair is coprime; e.g. (6, 8) has gcd 2, becomes (3, 4), then
	 * gcd 1 returns it.
	 */
	public static long[] reduce(long num, long denom) {
		while (true) {
			final long gcd = gcd(num, denom);
			if (gcd == 1) {
				return new long[]{num, denom};
			} else {
				num /= gcd;
				denom /= gcd;
			}
		}
	}
	/**
	 * Counts "/" characters and throws IllegalStateException as soon as a third one is seen.
	 */
	private static int countSeparators(String text) {
		int sepCount = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			
			if (c == "/".charAt(0)) {
				sepCount++;
				
				if (sepCount > 2) {
					throw new IllegalStateException("Cannot have more than 2 FRACTION_SEPARATOR's.");
				}
			}
		}
		return sepCount;
	}
	/**
	 * Returns the greatest common divisor of [a] and [b].
	 */
	public static long gcd(long a, long b) {
		// Euclid's algorithm; e.g. (8, 6) steps to (6, 2), then (2, 0), returning 2.
		while (b != 0) {
			long t = a % b;
			a = b;
			b = t;
		}
		return a;
	}
	
	
	//NON-STATICS//
	// Override: NumericValue
	@Override public Expression withOperand(CalculatorCore core, Operation operation) {
		// Square, absolute value and reciprocal stay exact; failures such as the reciprocal of
		// zero fall through to the real computation.
		try {
			switch(operation) {
				case SQUARE:
					return square();
				case ABSOLUTE:
					return abs();
				case RECIPROCAL:
					return reciprocal();
			}
		} catch(Exception e) {}

		return withForm(getReal().withOperand(core, operation), form);
	}
	@Override public Expression withOperandAfter(CalculatorCore core, Operation operation, Expression b) {
		// Here this is the right operand and b the left, so b goes first in computeBinary and this
		// form is preferred by resolveForm.
		if (b.getRank() > getRank()) {
			return b.replaceOperandAfter(core, operation, this);
		} else if (b instanceof Fraction) {
			return computeBinary(core, operation, (Fraction)b, this);
		} else {
			FractionForm form = resolveForm(b, this);
			return createResult(core, operation, (RealNumber)b, getReal(), form);
		}
	}
	
	public Fraction add(Fraction other) {
		// Products are taken in long so int by int multiplication cannot wrap before the
		// constructor reduces and range-checks; e.g. 1/2 + 1/3 gives (3+2)/6 = 5/6.
		long N = (long)denominator*other.denominator;
		long a = (long)numerator*other.denominator;
		long b = (long)other.numerator*denominator;
		return new Fraction(a+b, N, formOf(this, other));
	}
	
	/**
	 * MIXED form requires wholePart != 0 && !isWhole(), otherwise return COMMON.
	 */
	public FractionForm adjustForm(FractionForm form) {
		int whole = wholePart();
		// E.g. 1/2 has whole part 0 and becomes COMMON, while 3/2 keeps the requested form.
		return (whole == 0 || isWhole()) ? FractionForm.COMMON : form;
	}

	@Override public String render(CalculatorCore core, AbstractState state) { return toString(); }
	@Override public String renderText(CalculatorCore core, AbstractState state, boolean shouldAddParentheses) { return toString(); }

	/**
	 * Reports true for every operation except COMPLEX_RECT.
	 */
	@Override public boolean contains(Operation operation) { return operation == Operation.COMPLEX_RECT ? false : true; }
	@Override public boolean matches(ExpressionOperator value) { return getReal().matches(value); }

	@Override public boolean sameAs(Expression other) {
		if (other.getRank() > getRank()) {
			return other.sameAs(this);
		} else if (other instanceof NumericValue) {
			NumericValue fn = (NumericValue)other;
			// Compares double values, so 1/2 matches a RealNumber of 0.5.
			return getReal().getValue() == fn.getReal().getValue();
		}
		return false;
	}

	/**
	 * Applies a pending Operation:
	 * <br>-FRACTION
	 * <br>-DMS
	 * <br>-COMPLEX_RECT
	 * <br>-NEGATE
	 * <br>-BACKSPACE
	 * <br>-DIGITS
	 */
	@Override public Expression replaceOperand(CalculatorCore core, Operation operation) {
		Expression exp = this;
		switch(operation) {
			case NEGATE:
				// While typing, negation edits the text and re-parses it so the entry stays
				// editable.
				exp = isComputed() ? negate() : parseFraction(NumberFormatter.negate(sourceText, false));
				break;
			case FRACTION:
				if (isComputed()) {
					exp = toMixed();
				} else if (!sourceText.endsWith("/")) {
					// A first separator starts the next part; after the second one, ";" is
					// appended, which completes the entry; a trailing "/" is left as is.
					exp = countSeparators(sourceText) == 2 ? parseFraction(sourceText + ";") : parseFraction(sourceText + "/");
				}
				break;
			case BACKSPACE:
				if (!isComputed()) {
					String newText = sourceText.substring(0, sourceText.length()-1);
					// Deleting back past every "/" turns the entry into a RealNumber.
					exp = (newText.contains("/")) ? parseFraction(newText) : new RealNumber(newText);
				}
				break;
			case COMPLEX_RECT:
				exp = new Complex(RealNumber.ZERO, getReal(), null, form);
				break;
			case DMS:
				try {
					exp = new DmsValue(getReal());
				} catch(CalcException ce) {
					// When the value cannot become a DmsValue, the completed parent value is
					// returned instead.
					exp = getParent();
				}
				break;
			default:
				try {
					// Number keys other than 十进制 append their symbol to the text; any parse
					// failure leaves this value unchanged.
					if (operation != Operation.十进制 && operation.getKind() == OperationKind.NUMBER) {
						exp = parseFraction(sourceText + operation.getSymbol());
					}
				} catch(Exception e) {}
		}
		return exp;
	}
	@Override public Expression replaceOperandAfter(CalculatorCore core, Operation operation, Expression rhs) {
		// Mirror of withOperandAfter with this as the left operand.
		if (rhs.getRank() > getRank()) {
			return rhs.withOperandAfter(core, operation, this);
		} else if (rhs instanceof Fraction) {
			return computeBinary(core, operation, this, (Fraction)rhs);
		} else {
			FractionForm form = resolveForm(this, rhs);
			return createResult(core, operation, getReal(), (RealNumber)rhs, form);
		}
	}
	
	
	public Fraction subtract(Fraction other) {
		long N = (long)denominator * other.denominator;
		// E.g. 1/2 - 1/3 gives (3 - 2)/6 = 1/6.
		long l = numerator * (long)other.denominator;
		long r = other.numerator * (long)denominator;
		return new Fraction(l-r, N, formOf(this, other));
	}
	public Fraction multiply(Fraction other) {
		long N = (long)denominator * other.denominator;
		long M = (long)numerator * other.numerator; 
		return new Fraction(M, N, formOf(this, other));
	}
	public Fraction divide(Fraction other) {
		// Dividing by a zero Fraction gives a zero denominator, so the constructor throws and
		// computeBinary falls back.
		long N = (long)denominator * other.numerator;
		long M = (long)numerator * other.denominator;
		return new Fraction(M, N, formOf(this, other));
	}

	/**
	 * Used in every rank comparison: a higher-ranked operand takes over the operation.
	 */
	@Override public final int getRank() { return 2; }

	@Override public NumericValue getParent() {
		Fraction frac = this;
		// An unfinished entry is completed by copying; a whole result is handed back as its
		// RealNumber, e.g. entry "4/2" yields 2.0.
		NumericValue nv = isComputed() ? frac : (frac = new Fraction(this, form));
		return frac.isConstant() ? nv : getReal();
	}
	@Override public boolean isConstant() {
		// While typing, the value counts as a fraction once a "/" is present; when complete, only
		// when the denominator is not 1.
		return !isComputed() ? sourceText.contains("/") : !isWhole();
	}
	@Override public boolean isComputed() { return sourceText == null; }
	@Override public boolean isError() { return false; }

	@Override public RealNumber getReal() {
		// Double division, so the real value may not be exact.
		return new RealNumber((double)numerator/denominator);
	}

	/**
	 * Whole Number is 1 denominator.
	 */
	public boolean isWhole() { return denominator == 1; }
	
	public Fraction negate() { return new Fraction(-numerator, denominator, form); }
	public Fraction abs() { return new Fraction(Math.abs(numerator), denominator, form); }
	public Fraction reciprocal() {
		final int numSign = numerator < 0 ? -1 : 1;
		// The sign stays on the numerator so the new denominator is positive; e.g. -2/3 becomes
		// -3/2.
		return new Fraction(numSign*denominator, Math.abs(numerator), form);
	}
	/** Integer part of this Fraction, truncated toward zero. */
	public int wholePart() {
		if (denominator == 0) return 0;
		// E.g. -7/3 gives -2.
		return (int)(numerator/denominator);
	}
	
	/** Returns the {@link FractionForm} of this {@link Expression}. */
	public FractionForm getForm() { return form; }	
	
	public Fraction square() { return multiply(this); }

	/**
	 * Returns {@link FractionForm#MIXED} if this {@code Fraction} supports this form.
	 */
	public FractionForm mixedForm() {
		return form == FractionForm.COMMON && wholePart() != 0 && !isWhole() ? FractionForm.MIXED : null;
	}
	/**
	 * Returns a MIXED Fraction if MIXED form is supported, otherwise the RealNumber value.
	 */
	public Expression toMixed() {
		// E.g. COMMON 7/3 becomes MIXED, while 1/2, 4/1 or an already MIXED value yield the real
		// value.
		return form == FractionForm.COMMON && wholePart() != 0 && !isWhole() ? new Fraction(this, FractionForm.MIXED) : getReal();
	}
	
	/**
	 * Filled lazily on the first toString of a complete value and reused afterwards.
	 */
	private String cachedText = null;
	@Override public String toString() {
		if (isComputed()) {
			if (cachedText == null) {
				if (form == FractionForm.MIXED && wholePart() != 0) {
					// The remainder is shown unsigned after the signed whole part; e.g. -7/3 shows
					// whole -2 and remainder |-7 % 3| = 1.
					cachedText = wholePart()+"<zwidth> </zwidth><sup>"+Math.abs(numerator%denominator)+"</sup>/<small>"+(denominator)+"</small>";
				} else {
					cachedText = "<sup>"+numerator+"</sup>/<small>"+(denominator)+"</small>";
				}
			}
			return cachedText;
		}
		return sourceText;
	}
}
