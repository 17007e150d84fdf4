/*
 * Holds one real number for a calculator and carries out its keypad edits, arithmetic,
 * trigonometric, logarithmic and root operations, each returning a new instance. Constructors
 * route every value through snapNearInteger, so results lying within 1e-14 of a nonzero integer
 * become that integer and negative zero becomes positive zero. Operations whose real answer does
 * not exist, such as the square root of a negative number, go to Complex instead. Binary
 * operations arrive through withOperandAfter and replaceOperandAfter, which pass the call to a
 * higher-ranked operand when there is one and otherwise reach applyBinary with the left and right
 * operands in order. Rendering shows typed text as entered and formats computed values using the
 * calculator's precision.
 */
package com.valralor.angle;

import com.valralor.core.CalculatorCore;
import com.valralor.command.AngleUnit;
import com.valralor.command.Operation;
import com.valralor.command.OperationKind;
import com.valralor.command.Radix;
import com.valralor.core.error.CalcException;
import com.valralor.core.memory2.NumberFormatter;
import com.valralor.core.function.ExpressionOperator;
import com.valralor.units.Maths;
import com.valralor.core.settings.AbstractState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Settings;

import java.math.RoundingMode;

/**
 * Immutable real value. A non-null text marks a value typed on the keypad, kept in its exact typed
 * form; a null text marks a computed value (isComputed). The symbol is set only for π and e.
 */
public final class RealNumber extends NumericValue implements Comparable
{
	private static final long serialVersionUID = 2098256275630248414L;

	/**
	 * sin, cos and tan reduce a radian argument to one full turn only when its magnitude is below
	 * this limit. Larger arguments go to Maths unreduced.
	 */
	private static final RealNumber RADIAN_LIMIT = new RealNumber(10000);

	public static final RealNumber ZERO = new RealNumber(0);
	public static final RealNumber ONE = new RealNumber(1);
	public static final RealNumber TWO = new RealNumber(2);
	public static final RealNumber HUNDRED = new RealNumber(100);
	public static final RealNumber PI = new RealNumber(Math.PI);
	public static final RealNumber EULER = new RealNumber(Math.E);
	/**
	 * Its text is "Error" and its value is NaN, so isError is true and equals never matches it.
	 */
	public static final RealNumber ERROR = new RealNumber("Error");

	private final double value;
	private final String text;
	private final String symbol;


	public RealNumber(double input) {
		// Order matters here: isError and constantSymbol both read value, so value must be
		// assigned first. Infinite or NaN input gets the text "Error", and every other value is
		// marked as computed.
		this.value = snapNearInteger(input);
		this.text = isError() ? "Error" : null;
		this.symbol = constantSymbol();
	}


	public RealNumber(String input) {
		// An empty or lone "-" entry becomes a computed zero, so typed text is never empty.
		// Backspace depends on that, because it always removes one character.
		if (input.equals("") || input.equals("-")) {
			value = 0;
			text = null;
			symbol = null;
		} else if (input.equals("Error")) {
			value = Double.NaN;
			text = input;
			symbol = null;
		} else if (input.equals(".")) {
			value = 0;
			text = "0.";
			symbol = null;
		} else if (input.equals("E")) {
			value = 1;
			text = "1E";
			symbol = null;
		} else {
			// Leading zeros are dropped while the sign is kept: "0012" becomes "12" and "-00"
			// becomes "-0".
			String result = stripLeadingZeros(input);

			// Keep at most 13 digits
			if (NumberFormatter.countDigits(result) > 13 ||
					NumberFormatter.countDigits(result) == 13 && result.endsWith(".")) {
				// Only the last character is dropped, which undoes one keystroke. A 14th digit is
				// rejected, and so is a point typed after 13 digits.
				result = result.substring(0, result.length()-1);
			}

			// Limits the exponent to three digits: "1E12345" becomes "1E123".
			result = result.replaceFirst("(.*E-?[0-9]{3})[0-9]+$","$1");
			// When the text ends in "E" or "E-", a literal 0 is appended for parsing only, so "1E"
			// parses as "1E0". The displayed text keeps the bare exponent mark.
			String check = result.replaceFirst(".*E-?$","$0\\0");

			if (check.contains("E")) {
				// The negated form of the text is also parsed, and an exponent entry is refused if
				// it overflows to infinity or gives NaN.
				Double testSmallValue = Double.valueOf(NumberFormatter.negate(check, true));

				if (testSmallValue.isInfinite() || testSmallValue.isNaN()) {
					throw new CalcException("Could not parse FloatingPoint from " + result);
				}
			}

			try {
				this.value = snapNearInteger(Double.parseDouble(check));
				// Parsing "-0" gives a value of +0 through snapNearInteger, but the text "-0" is
				// kept so that the sign stays on screen.
				this.text = isError() ? "Error" : result;
				this.symbol = constantSymbol();
			} catch (Exception e) {
				throw new CalcException("Could not parse FloatingPoint from " + result);
			}
		}
	}


	/**
	 * Example: 2.9999999999999996 rounds to 3, the difference is below 1e-14, and 3 is returned. A
	 * value near zero such as 1e-20 rounds to 0, and the roundOff check keeps it as it is. Both
	 * zeros return literal 0, which removes -0.0.
	 */
	private static double snapNearInteger(double value) {
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			return value;
		} else if (value == 0) {
			return 0;
		}
		double roundOff = Maths.roundHalfUp(value);
		double dif = StrictMath.abs(Maths.subtract(roundOff, value));
		if (roundOff != 0 && dif < 1e-14) {
			return roundOff;
		}
		return value;
	}


	/**
	 * number is the left operand and operand the right one. NTH_ROOT goes through nthRootValue, so it
	 * may return a Complex.
	 */
	private static Expression applyBinary(CalculatorCore calc, Operation op, RealNumber number, RealNumber operand) {
		return switch (op) {
			case ADD -> number.add(operand);
			case SUBTRACT -> number.subtract(operand);
			case MULTIPLY -> number.multiply(operand);
			case DIVIDE -> number.divide(operand);
			case POWER -> number.power(operand);
			case NTH_ROOT -> number.nthRootValue(operand);
			case NPR -> number.permutations(operand);
			case NCR -> number.combinations(operand);
			case MODULO -> number.modulo(operand, true);
			case DELTA_PERCENT -> number.deltaPercent(operand);
			// Builds a Complex from the two operands in polar form, using the calculator's current
			// angle unit.
			case COMPLEX_POLAR -> new Complex(calc.getAngleUnit(), number, operand, null);
			default -> throw new IllegalArgumentException("Invalid Calculation");
		};
	}


	public static RealNumber hypot(RealNumber a, RealNumber b) {
		return new RealNumber(StrictMath.hypot(a.value, b.value));
	}


	public static RealNumber parse(String input) {
		// Removes decimal grouping separators before the string constructor parses the text.
		return new RealNumber(NumberFormatter.stripGrouping(input, Radix.DECIMAL));
	}


	private String constantSymbol() {
		// The comparison is exact, so only values bit-identical to Math.PI or Math.E get a symbol.
		// This includes computed results that happen to land on them.
		if (value == Math.PI) {
			return "π";
		} else if (value == Math.E) {
			return "e";
		} else {
			return null;
		}
	}


	public static RealNumber atan2(RealNumber y, RealNumber x) {
		return new RealNumber(StrictMath.atan2(y.value, x.value));
	}


	public static String stripLeadingZeros(String text) {
		return text.replaceFirst("^(-?)0+([0-9])(.*)","$1$2$3");
	}


	public RealNumber tan() {
		RealNumber tan = this;

		// Radians are taken as given, so no unit conversion is needed. Only the range reduction
		// depends on RADIAN_LIMIT.
		if (abs().compareValue(RADIAN_LIMIT) < 0) {
			tan = AngleUnit.RADIANS.reduceToFullTurn(tan);
		}

		return new RealNumber(Maths.tan(tan.value));
	}


	public RealNumber arcsin() {
		return new RealNumber(StrictMath.asin(value));
	}


	public RealNumber arccos() {
		return new RealNumber(StrictMath.acos(value));
	}


	public RealNumber arctan() {
		return new RealNumber(StrictMath.atan(value));
	}


	public RealNumber sinh() {
		return new RealNumber(StrictMath.sinh(value));
	}


	public RealNumber cosh() {
		return new RealNumber(StrictMath.cosh(value));
	}


	public RealNumber tanh() {
		return new RealNumber(StrictMath.tanh(value));
	}


	public RealNumber asinh() {
		return new RealNumber(Maths.asinh(value));
	}


	public RealNumber acosh() {
		return new RealNumber(Maths.acosh(value));
	}


	public RealNumber atanh() {
		return new RealNumber(Maths.atanh(value));
	}


	public RealNumber negate() {
		return new RealNumber(-value);
	}


	public RealNumber fromPercent() {
		return divide(HUNDRED);
	}


	public RealNumber toPercent() {
		return multiply(HUNDRED);
	}


	public double getValue() {
		return value;
	}


	public int toInt() {
		return (int)value;
	}


	public boolean isExactDecimal() {
		return Maths.isInteger(value);
	}


	public boolean isInteger() {
		return Maths.truncate(value) == value;
	}


	/**
	 * Negative odd values leave a nonzero remainder as well, so -3 reports odd.
	 */
	public boolean isEven() {
		// Non-integers are neither even nor odd.
		return isInteger() && truncate().modulo(TWO, false).isZero();
	}


	public boolean isOdd() {
		return isInteger() && !isEven();
	}


	public int sign() {
		// Zero and NaN both return 1, because neither compares below ZERO.
		return isNegative() ? -1 : 1;
	}


	public boolean isNegative() {
		// compareValue returns 0 for NaN, so NaN is neither negative nor positive.
		return compareValue(ZERO) < 0;
	}


	public boolean isPositive() {
		return compareValue(ZERO) > 0;
	}


	public boolean isZero() {
		// Compares with equals, which uses ==. A typed "-0" holds +0 and counts as zero.
		return equals(ZERO);
	}


	public boolean isStrictlyNegative() {
		return compareValue(ZERO) == -1;
	}


	public boolean isOne() {
		return equals(ONE);
	}


	public boolean isLessThanOne() {
		return compareValue(ONE) == -1;
	}


	@Override
	public Expression withOperand(CalculatorCore calc, Operation op) {
		AngleUnit angleUnit = calc.getAngleUnit();

		return switch (op) {
			// A real number is its own real part and its own conjugate. getParent returns it as a
			// computed value and drops any typed text.
			case COMPLEX_REAL, COMPLEX_CONJUGATE -> getParent();
			case COMPLEX_ARGUMENT -> argumentWithUnit(angleUnit);
			case COMPLEX_IMAGINARY -> ZERO;
			case ABSOLUTE -> abs();
			case CEILING -> ceiling();
			case FLOOR -> floor();
			case FACTORIAL -> factorial();
			case RECIPROCAL -> reciprocal();
			case SQUARE -> square();
			case SQRT -> sqrtValue();
			// Example: with 200 + pending, 10 becomes 0.1 and is then multiplied by the first
			// operand on the stack, giving 20. When no operator is pending, the plain fraction 0.1
			// is returned.
			case PERCENT -> {
				RealNumber operand = fromPercent();

				if (calc.isRpn() && calc.getStackSize() > 1 || calc.getStackedOperator() == Operation.ADD || calc.getStackedOperator() == Operation.SUBTRACT) {
					yield calc.getOperandStack().get(0).getValue().replaceOperandAfter(calc, Operation.MULTIPLY, operand);
				}

				yield operand;
			}
			case SINE -> (calc.isHyperbolic()) ? sinh() : sinWithUnit(angleUnit);
			case COSINE -> (calc.isHyperbolic()) ? cosh() : cosWithUnit(angleUnit);
			case TANGENT -> (calc.isHyperbolic()) ? tanh() : tanWithUnit(angleUnit);
			// Outside [-1, 1], arcsine and arccosine go to Complex. Likewise, acosh below 1 and
			// atanh outside [-1, 1] take the complex path.
			case ARCSINE -> (calc.isHyperbolic()) ? asinh() : arcsinValue(angleUnit);
			case ARCCOSINE -> (calc.isHyperbolic()) ? acoshValue() : arccosValue(angleUnit);
			case ARCTANGENT -> (calc.isHyperbolic()) ? atanhValue() : arctanWithUnit(angleUnit);
			case EXP_10 -> exp10();
			case EXP_E -> exp();
			case LOG_10 -> log10Value();
			case LOG_E -> lnValue();
			default -> throw new IllegalArgumentException("Invalid Operation");
		};
	}


	@Override
	public Expression withOperandAfter(CalculatorCore calc, Operation op, Expression value) {
		// This value is the right operand here. The cast assumes that any expression of rank no
		// higher than 1 is a RealNumber.
		return (value.getRank() > getRank()) ? value.replaceOperandAfter(calc, op, this) : applyBinary(calc, op, (RealNumber)value, this);
	}


	public RealNumber roundTo(int scale, RoundingMode roundingMode) {
		return new RealNumber(Maths.roundTo(value, scale, roundingMode));
	}


	public RealNumber add(RealNumber operand) {
		return new RealNumber(Maths.add(value, operand.value));
	}


	public RealNumber modulo(RealNumber operand, boolean rounded) {
		return new RealNumber(Maths.remainder(value, operand.value, rounded));
	}


	@Override
	public String render(CalculatorCore calc, AbstractState state) {
		// Computed values use the global Settings.calcMode, while renderText uses the calculator's
		// display mode and can add grouping.
		return isComputed() ? ((symbol != null) ? symbol : NumberFormatter.format(value, Settings.calcMode, calc.getPrecision(), 13, false, false)) : NumberFormatter.localizeDecimal(text);
	}


	@Override
	public String renderText(CalculatorCore calc, AbstractState state, boolean showGroupingSeparators) {
		String result;

		if (isComputed()) {
			result = NumberFormatter.format(value, calc.getDisplayMode(), calc.getPrecision(), 13, showGroupingSeparators, true);
		} else {
			result = NumberFormatter.localizeDecimal(text);
			if (showGroupingSeparators) {
				result = NumberFormatter.groupDigits(result, Radix.DECIMAL);
			}
		}

		return result;
	}


	@Override
	public boolean contains(Operation op) {
		// For any operation other than COMPLEX_RECT, the answer depends only on the sign of the
		// value.
		return (op == Operation.COMPLEX_RECT) ? false : isNegative();
	}


	@Override
	public boolean matches(ExpressionOperator operator) {
		// Returns false only for an arcsine or arccosine operator applied to a value outside [-1,
		// 1].
		return (operator != ExpressionOperator.EXP_ARCSINE && operator != ExpressionOperator.EXP_ARCCOSINE) || isWithinUnit();
	}


	@Override
	public boolean sameAs(Expression expression) {
		// An expression of higher rank does the comparison itself. Otherwise only the real part of
		// the other value is compared, and NaN never matches.
		if (expression.getRank() > getRank()) {
			return expression.sameAs(this);
		} else if (expression instanceof NumericValue numericValue) {
			if (this.value == numericValue.getReal().value) {
				return true;
			}
		}

		return false;
	}


	public boolean isWithinUnit() {
		return value >= -1 && value <= 1;
	}


	public RealNumber rounded() {
		return roundTo(0, RoundingMode.HALF_UP);
	}


	public RealNumber truncate() {
		return new RealNumber(Maths.truncate(value));
	}


	public RealNumber fractionalPart() {
		return modulo(ONE, false);
	}


	public Complex toComplex() {
		return new Complex(this, ZERO);
	}


	public Expression log10Value() {
		// Zero is not positive, so log10(0), ln(0) and sqrt(0) are all handled by Complex.
		return isPositive() ? log10() : toComplex().log10();
	}


	public Expression lnValue() {
		return isPositive() ? ln() : toComplex().log();
	}


	public Expression sqrtValue() {
		return isPositive() ? sqrt() : toComplex().sqrt();
	}


	public Expression acoshValue() {
		return isLessThanOne() ? toComplex().inverseHyperbolicCosine() : acosh();
	}


	public Expression atanhValue() {
		return isWithinUnit() ? atanh() : toComplex().inverseHyperbolicTangent();
	}


	@Override
	public Expression replaceOperand(CalculatorCore calc, Operation op) {
		Expression result = this;

		switch (op) {
			case NEGATE -> {
				if (isComputed()) {
					// Pressing negate while a computed zero is about to be overwritten starts a
					// typed "-0", so the minus sign shows before any digits are entered.
					if (calc.isOverwriting() && isZero()) {
						result = new RealNumber("-0");
					} else {
						result = negate();
					}
				} else {
					// A typed entry is negated as text, which keeps its exact digits and exponent.
					result = new RealNumber(NumberFormatter.negate(text, true));
				}
			}
			case BACKSPACE -> {
				if (!isComputed()) {
					// Example: "1E-5" loses its last character to become "1E-", and the trailing
					// minus is then removed as well, giving "1E". Computed values ignore
					// backspace.
					String temp = text.substring(0, text.length()-1);

					if (temp.endsWith("E-")) {
						temp = temp.substring(0, temp.length()-1);
					}

					result = new RealNumber(temp);
				}
			}
			case FRACTION ->  {
				try {
					// Typed text gets a "/" appended and is parsed as a fraction in progress. If
					// parsing fails, the value falls back to its computed form.
					result = isComputed() ? new Fraction(this.getReal()) : Fraction.parseFraction(text + '/');
				} catch (CalcException e) {
					result = getParent();
				}
			}
			case DMS -> {
				try {
					result = isComputed() ? new DmsValue(this.getReal()) : DmsValue.parse(text + "°");
				} catch (CalcException e) {
					result = getParent();
				}
			}
			// The real value becomes the imaginary part, with a zero real part.
			case COMPLEX_RECT -> result = new Complex(ZERO, this.getReal());
			default -> {
				try {
					if (op.getKind() == OperationKind.NUMBER) {
						// A computed value is replaced rather than extended, so typing after a
						// result starts a new number. An edit that throws or gives an error leaves
						// the value unchanged.
						RealNumber realNumber = new RealNumber(((isComputed()) ? "" : text) + op.getSymbol());

						if (!realNumber.isError()) {
							result = realNumber;
						}
					} else if (op.getKind() == OperationKind.EXPONENT) {
						RealNumber realNumber = new RealNumber(((isComputed()) ? "" : text) + "E");

						if (!realNumber.isError()) {
							result = realNumber;
						}
					}
				} catch (Exception e) {
					// ignore
				}
			}
		}

		return result;
	}


	@Override
	public Expression replaceOperandAfter(CalculatorCore calc, Operation op, Expression value) {
		// This value is the left operand, which reverses the argument order of withOperandAfter.
		return (value.getRank() > getRank()) ? value.withOperandAfter(calc, op, this) : applyBinary(calc, op, this, (RealNumber)value);
	}


	public RealNumber cosWithUnit(AngleUnit angleUnit) {
		RealNumber result;

		if (angleUnit == AngleUnit.RADIANS) {
			result = this.cos();
		} else {
			// Outside radians, the angle is first reduced within its own unit and then converted.
			// For radians, cos() performs the RADIAN_LIMIT check itself.
			RealNumber temp = angleUnit.reduceToFullTurn(this);
			temp = angleUnit.toRadians(temp);
			result = new RealNumber(Maths.cos(temp.value));
		}

		return result;
	}


	public RealNumber sinWithUnit(AngleUnit angleUnit) {
		RealNumber result;

		if (angleUnit == AngleUnit.RADIANS) {
			result = this.sin();
		} else {
			RealNumber temp = angleUnit.reduceToFullTurn(this);
			temp = angleUnit.toRadians(temp);
			result = new RealNumber(Maths.sin(temp.value));
		}

		return result;
	}


	public RealNumber tanWithUnit(AngleUnit angleUnit) {
		RealNumber result;

		if (angleUnit == AngleUnit.RADIANS) {
			result = this.tan();
		} else {
			RealNumber temp = angleUnit.reduceToFullTurn(this);
			temp = angleUnit.toRadians(temp);
			result = new RealNumber(Maths.tan(temp.value));
		}

		return result;
	}


	public RealNumber arcsinWithUnit(AngleUnit angleUnit) {
		// The inverse function gives radians, which are then converted to the requested unit.
		return AngleUnit.RADIANS.convert(this.arcsin(), angleUnit);
	}


	public RealNumber arccosWithUnit(AngleUnit angleUnit) {
		return AngleUnit.RADIANS.convert(this.arccos(), angleUnit);
	}


	public RealNumber arctanWithUnit(AngleUnit angleUnit) {
		return AngleUnit.RADIANS.convert(this.arctan(), angleUnit);
	}


	public RealNumber argumentWithUnit(AngleUnit angleUnit) {
		// Gives π for negative values and 0 otherwise, including zero and NaN, before converting
		// to the unit.
		return AngleUnit.RADIANS.convert(isStrictlyNegative() ? PI : RealNumber.ZERO, angleUnit);
	}


	public Expression arcsinValue(AngleUnit angleUnit) {
		return (this.isWithinUnit()) ? arcsinWithUnit(angleUnit) : toComplex().arcsine();
	}


	public Expression arccosValue(AngleUnit angleUnit) {
		return (this.isWithinUnit()) ? arccosWithUnit(angleUnit) : toComplex().arccosine();
	}


	@Override
	public Expression getParent() {
		// A typed value returns a computed copy of the same number and drops its text. getReal
		// does the same.
		return isComputed() ? this : new RealNumber(value);
	}


	public RealNumber subtract(RealNumber operand) {
		return new RealNumber(Maths.subtract(value, operand.value));
	}


	@Override
	public String describe(ExpressionOperator operator) {
		// Imaginary unit is shown without a leading 1
		if (operator == ExpressionOperator.EXP_COMPLEX_RECT) {
			// This only applies when the value is exactly 1 or -1. Every other value uses the
			// operator's template.
			if (value == 1) {
				return "i";
			}
			if (value == -1) {
				return "-i";
			}
		}

		return operator.template;
	}


	public RealNumber multiply(RealNumber operand) {
		return new RealNumber(Maths.multiply(value, operand.value));
	}


	public RealNumber divide(RealNumber operand) {
		return new RealNumber(Maths.divide(value, operand.value));
	}


	public RealNumber power(RealNumber operand) {
		// Only 0^0 throws here. A negative base with a fractional exponent gives NaN, which
		// isError reports.
		if (value == 0 && operand.value == 0) {
			throw new ArithmeticException("Undefined");
		}

		return new RealNumber(StrictMath.pow(value, operand.value));
	}


	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RealNumber numberObj) {
			// Every constructor stores zero as +0, so == agrees with the Double hashCode. NaN
			// never equals itself.
			if (value == numberObj.value) {
				return true;
			}
		}

		return false;
	}


	@Override
	public int getRank() {
		return 1;
	}


	public RealNumber nthRoot(RealNumber operand) {
		if (operand.value == 0) {
			throw new ArithmeticException("Undefined");
		}

		// Computes the root as value^(1/n). A 0th root is refused rather than producing 1/0.
		return new RealNumber(StrictMath.pow(value, Maths.divide(1, operand.value)));
	}


	public RealNumber permutations(RealNumber operand) {
		return new RealNumber(Maths.permutations(value, operand.value));
	}


	public RealNumber combinations(RealNumber operand) {
		return new RealNumber(Maths.combinations(value, operand.value));
	}


	@Override
	public boolean isConstant() {
		return true;
	}


	@Override
	public boolean isComputed() {
		return text == null;
	}


	public RealNumber deltaPercent(RealNumber operand) {
		// The receiver is the base: from 50 to 75, (75 − 50) / 50 × 100 gives 50.
		return operand.subtract(this).divide(this).toPercent();
	}


	@Override
	public boolean isError() {
		return Double.isInfinite(value) || Double.isNaN(value);
	}


	public int compareValue(RealNumber operand) {
		// NaN compares as 0 against everything, which keeps it out of isNegative and isPositive.
		return (value > operand.value) ? 1 : ((value < operand.value) ? -1 : 0);
	}


	public Expression nthRootValue(RealNumber operand) {
		// A value that is not positive, with a positive odd index, gets a real root through its
		// magnitude: -8 with index 3 gives 8, then 2, then -2. Even indices take the complex path.
		return (isPositive()) ? nthRoot(operand) : (operand.isPositive() && operand.isOdd()) ? negate().nthRoot(operand).negate() : toComplex().nthRoot(operand.toComplex());
	}


	@Override
	public RealNumber getReal() {
		return isComputed() ? this : new RealNumber(value);
	}


	public RealNumber doubled() {
		return multiply(TWO);
	}


	public RealNumber square() {
		return new RealNumber(StrictMath.pow(value, 2));
	}


	public RealNumber sqrt() {
		return new RealNumber(StrictMath.sqrt(value));
	}


	public RealNumber abs() {
		return new RealNumber(StrictMath.abs(value));
	}


	public RealNumber ceiling() {
		return new RealNumber(StrictMath.ceil(value));
	}


	public RealNumber floor() {
		return new RealNumber(StrictMath.floor(value));
	}


	public RealNumber gamma() {
		return new RealNumber(Maths.gamma(value));
	}


	public RealNumber factorial() {
		// Computes gamma(x + 1): for 5 this is gamma(6), which is 120. Negative non-integers are
		// allowed, and only negative integers throw.
		if (isNegative() && isInteger()) {
			throw new ArithmeticException("Negative Integer Factorial");
		}

		return add(ONE).gamma();
	}


	public RealNumber reciprocal() {
		return new RealNumber(Maths.divide(1, value));
	}


	@Override
	public String toString() {
		// Shows the raw double, not the typed text or the formatted display.
		return String.valueOf(value);
	}


	public RealNumber exp10() {
		return new RealNumber(StrictMath.pow(10, value));
	}


	public RealNumber exp() {
		// Since EULER is never zero, the 0^0 check in power cannot trigger here.
		return EULER.power(this);
	}


	public RealNumber log10() {
		return new RealNumber(StrictMath.log10(value));
	}


	public RealNumber ln() {
		return new RealNumber(StrictMath.log(value));
	}


	public RealNumber sin() {
		RealNumber sin = this;

		if (abs().compareValue(RADIAN_LIMIT) < 0) {
			sin = AngleUnit.RADIANS.reduceToFullTurn(sin);
		}

		return new RealNumber(Maths.sin(sin.value));
	}


	public RealNumber cos() {
		RealNumber cos = this;

		if (abs().compareValue(RADIAN_LIMIT) < 0) {
			cos = AngleUnit.RADIANS.reduceToFullTurn(cos);
		}

		return new RealNumber(Maths.cos(cos.value));
	}


	@Override
	public int compareTo(Object o) {
		// The cast throws ClassCastException for anything other than a RealNumber.
		return compareValue((RealNumber)o);
	}


	@Override
	public int hashCode() {
		return Double.valueOf(value).hashCode();
	}
}
