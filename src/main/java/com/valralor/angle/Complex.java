/*
 * Models a complex number that keeps both its rectangular and its polar parts, set in the
 * constructors, so each operation can read whichever form its formula needs. Each operation
 * returns a new instance; the display unit (non-null means polar display) passes on through
 * unitOf, and the preferred fraction form through fractionOfPair or resolveFraction. The
 * calculator reaches unary operations through withOperand and binary ones through withOperandAfter
 * and replaceOperandAfter, which compare ranks and coerce plain values with toComplex.
 * renderComplex builds marked-up text, caches it with its inputs and fills roots, which
 * resolveFraction reads later, so values derived after a rendering can carry a different fraction
 * form than before it.
 */
package com.valralor.angle;

import com.valralor.core.CalculatorCore;
import com.valralor.command.AngleMode;
import com.valralor.command.AngleUnit;
import com.valralor.command.Operation;
import com.valralor.core.error.CalcException;
import com.valralor.core.function.ExpressionOperator;
import com.valralor.core.memory2.NumberFormatter;
import com.valralor.core.settings.AbstractState;
import com.valralor.core.settings.AngleState;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Settings;

public final class Complex extends BaseValue {
  private static final long serialVersionUID = 1581505115848744724L;
  public static final Complex IMAG_UNIT;
  public static final Complex ONE;
  public static final Complex TWO;
  // Fraction forms of the two displayed parts, filled in while rendering
  private final Fraction[] roots = new Fraction[2];
  // Render cache: the inputs of the last rendering and its result
  private AngleUnit angleUnit = null;
  private AngleMode formatStyle = null;
  /**
   * Boxed so null marks a cache never filled; the cache check unboxes it only after finding
   * cachedText non-null.
   */
  private Integer cachedPrecision = null;
  private Boolean cachedFlag = null;
  /**
   * The isCalculatorDisplay argument of the last rendering, which turns width balancing on.
   */
  private boolean cachedBalance = false;
  /**
   * Separator string from the core at the last rendering, compared with equals.
   */
  private String cachedKey = null;
  private String cachedText = null;
  /**
   * Argument is treated as radians, as the RADIANS conversions in renderComplex and withOperand
   * show.
   */
  private final RealNumber real;
  private final RealNumber imaginary;
  private final RealNumber magnitude;
  private final RealNumber argument;
  // Non-null when the number is shown in polar form
  private final AngleUnit unit;
  /**
   * Fraction form given at construction; resolveFraction prefers the form of a rendered part over
   * it.
   */
  private final FractionForm fraction;

  /**
   * Reads argument in angleUnit for cos and sin, then stores the magnitude as its absolute value
   * and recomputes the argument from the resulting parts with atan2, so a negative magnitude flips
   * the direction. Example: magnitude -2 and argument 0 give real -2 and stored magnitude 2.
   */
  public Complex(AngleUnit angleUnit, RealNumber magnitude, RealNumber argument, FractionForm fraction) {
    this.real = magnitude.multiply(argument.cosWithUnit(angleUnit));
    this.imaginary = magnitude.multiply(argument.sinWithUnit(angleUnit));
    this.magnitude = magnitude.abs();
    this.argument = RealNumber.atan2(this.imaginary, this.real);
    this.unit = angleUnit;
    this.fraction = fraction;
  }

  /**
   * Shares all four parts of c and replaces only the display unit and fraction form, which is how
   * toPolar, toRect and the operation wrappers change form without recomputing.
   */
  public Complex(Complex c, AngleUnit angleUnit, FractionForm fraction) {
    this.real = c.real;
    this.imaginary = c.imaginary;
    this.magnitude = c.magnitude;
    this.argument = c.argument;
    this.unit = angleUnit;
    this.fraction = fraction;
  }

  /**
   * Keeps the display unit of c.
   */
  public Complex(Complex c, FractionForm fraction) {
    this(c, c.unit, fraction);
  }

  /**
   * Rectangular value with no display unit and no fraction form, as used for the shared constants.
   */
  public Complex(RealNumber realPart, RealNumber imaginaryPart) {
    this(realPart, imaginaryPart, null, null);
  }

  /**
   * Magnitude comes from hypot and argument from atan2 of the given parts; the unit only chooses
   * how the value is displayed.
   */
  public Complex(RealNumber realPart, RealNumber imaginaryPart, AngleUnit angleUnit, FractionForm fraction) {
    this.real = realPart;
    this.imaginary = imaginaryPart;
    this.magnitude = RealNumber.hypot(realPart, imaginaryPart);
    this.argument = RealNumber.atan2(imaginaryPart, realPart);
    this.unit = angleUnit;
    this.fraction = fraction;
  }

  /**
   * Prefers the form of the larger displayed part found by the last renderComplex; before any
   * rendering, or when neither part became a constant fraction, falls back to the constructor's
   * form, which may be null.
   */
  private FractionForm resolveFraction() {
    Fraction root = this.largerPart();
    return root != null ? root.getForm() : this.fraction;
  }

  /**
   * Picks roots[1] when roots[0] is null or roots[1] has the larger whole part; ties go to
   * roots[0]. Example: whole parts 1 and 3 give roots[1], 3 and 3 give roots[0], and both null
   * give null.
   */
  private Fraction largerPart() {
    Fraction primary = this.roots[0];
    return primary == null || this.roots[1] != null && this.roots[1].wholePart() > primary.wholePart() ? this.roots[1] : primary;
  }

  /**
   * Applies op as a op b, so operand order matters for SUBTRACT, DIVIDE, POWER and NTH_ROOT; any
   * other operation throws IllegalArgumentException.
   */
  private static Expression applyOperation(Operation op, Complex a, Complex b) {
    Complex result;
    switch (op) {
      case ADD:
        result = a.add(b);
        break;
      case SUBTRACT:
        result = a.subtract(b);
        break;
      case MULTIPLY:
        result = a.multiply(b);
        break;
      case DIVIDE:
        result = a.divide(b);
        break;
      case POWER:
        result = a.power(b);
        break;
      case NTH_ROOT:
        result = a.nthRoot(b);
        break;
      default:
        throw new IllegalArgumentException("Invalid Calculation");
    }

    return result;
  }

  /**
   * Reads r∠θ as polar with θ in angleUnit, otherwise a form containing i as rectangular; input
   * with neither returns null, and any exception while parsing is rethrown as CalcException
   * carrying the input.
   */
  public static Complex parse(String input, AngleUnit angleUnit) {
    try {
      Complex complex = null;
      if (input.contains("∠")) {
        // Spaces around the first ∠ are removed so the split leaves clean magnitude and argument
        // tokens.
        input = input.replaceFirst("\\s*∠\\s*", "∠");
        String[] tokens = input.split("∠");
        NumericValue magnitude = parseComponent(tokens[0]);
        NumericValue argument = parseComponent(tokens[1]);
        complex = new Complex(angleUnit, magnitude.getReal(), argument.getReal(), fractionOfParts(magnitude, argument));
      } else if (input.contains("i")) {
        // Only the first plus and the first minus sign U+2212, not the ASCII hyphen, lose their
        // surrounding spaces.
        input = input.replaceFirst("\\s*\\+\\s*", "+");
        input = input.replaceFirst("\\s*−\\s*", "−");
        if (input.equals("i")) {
          return IMAG_UNIT;
        }

        if (input.equals("-i")) {
          return IMAG_UNIT.negate();
        }

        // Example: 3+4i splits into 3 and 4i, and the trailing i is cut to give imaginary 4; in
        // 3+i the bare i maps to 1.
        if (input.contains("+")) {
          String[] tokens = input.split("\\+");
          tokens[1] = tokens[1].equals("i") ? "1" : tokens[1].substring(0, tokens[1].length() - 1);
          NumericValue parsedReal = parseComponent(tokens[0]);
          NumericValue parsedImag = parseComponent(tokens[1]);
          // Passes angleUnit as the display unit, so the result is shown in polar form whenever
          // angleUnit is non-null.
          return new Complex(parsedReal.getReal(), parsedImag.getReal(), angleUnit, fractionOfParts(parsedReal, parsedImag));
        }

        // Same as above with the minus sign moved onto the imaginary part: 3−4i gives imaginary -4
        // and 3−i gives -1.
        if (input.contains("−")) {
          String[] tokens = input.split("−");
          tokens[1] = tokens[1].equals("i") ? "-1" : "-" + tokens[1].substring(0, tokens[1].length() - 1);
          NumericValue parsedReal = parseComponent(tokens[0]);
          NumericValue parsedImag = parseComponent(tokens[1]);
          return new Complex(parsedReal.getReal(), parsedImag.getReal(), angleUnit, fractionOfParts(parsedReal, parsedImag));
        }

        // Pure imaginary such as -4i or 2/3i: the trailing i is dropped and the real part is zero;
        // an ASCII hyphen is not a separator tested above, so it stays part of the number.
        if (input.endsWith("i")) {
          input = input.substring(0, input.length() - 1);
          NumericValue parsedReal = RealNumber.ZERO;
          NumericValue parsedImag = parseComponent(input);
          return new Complex(parsedReal.getReal(), parsedImag.getReal(), angleUnit, fractionOfParts(parsedReal, parsedImag));
        }
      }

      return complex;
    } catch (Exception e) {
      throw new CalcException("Cannot parse Complex from string: " + input, e);
    }
  }

  /**
   * Tokens with a slash are read as mixed fractions, keeping their form for display; others as
   * reals.
   */
  private static NumericValue parseComponent(String token) {
    return token.contains("/") ? Fraction.parseMixed(token) : RealNumber.parse(token);
  }

  /**
   * The right operand's resolved form wins, falling back to the left operand's; both can be null.
   */
  private static FractionForm fractionOfPair(Complex a, Complex b) {
    FractionForm form = b.resolveFraction();
    return form == null ? a.resolveFraction() : form;
  }

  /**
   * Form of the imaginary part when it is a fraction, else of the real part, else null.
   */
  private static FractionForm fractionOfParts(NumericValue real, NumericValue imaginary) {
    return imaginary instanceof Fraction ? ((Fraction) imaginary).getForm() : (real instanceof Fraction ? ((Fraction) real).getForm() : null);
  }

  /**
   * Only RealNumber values are formatted with the given width; fractions and other values use
   * toString, ignoring width and precision.
   */
  private String formatPart(Expression part, AngleMode format, int precision, int totalWidth, boolean groupingSeparator) {
    return part instanceof RealNumber ? NumberFormatter.format(((RealNumber) part).getValue(), format, precision, totalWidth, groupingSeparator, false) : part.toString();
  }

  // Formats both parts; when balancing, the width of 14 digits is shared between them
  private String[] formatParts(Expression real, Expression imaginary, AngleMode format, int precision, boolean balance, boolean groupingSeparator) {
    String[] parts = new String[]{this.formatPart(real, format, precision, 13, groupingSeparator), this.formatPart(imaginary, format, precision, 13, groupingSeparator)};
    // Balancing runs only when at least one part is a RealNumber, since only those honour the
    // width. A part under 7 digits leaves its unused digits to the other: real at 4 digits and
    // imaginary at 12 re-formats the imaginary at width 7 - 4 + 7 = 10.
    if (balance && (real instanceof RealNumber || imaginary instanceof RealNumber)) {
      int rc = NumberFormatter.countDigits(parts[0]);
      int ic = NumberFormatter.countDigits(parts[1]);
      if (rc < 7) {
        if (ic > 7) {
          parts[1] = this.formatPart(imaginary, format, precision, 7 - rc + 7, groupingSeparator);
        }
      } else if (ic < 7) {
        if (rc > 7) {
          parts[0] = this.formatPart(real, format, precision, 7 - ic + 7, groupingSeparator);
        }
      } else {
        // Both parts reached 7 digits: each is cut to width 7 first, then if one still formats
        // shorter its slack goes to the other, e.g. real at 5 digits lets the imaginary use 9.
        parts[0] = this.formatPart(real, format, precision, 7, groupingSeparator);
        parts[1] = this.formatPart(imaginary, format, precision, 7, groupingSeparator);
        rc = NumberFormatter.countDigits(parts[0]);
        ic = NumberFormatter.countDigits(parts[1]);
        if (rc < 7) {
          parts[1] = this.formatPart(imaginary, format, precision, 7 - rc + 7, groupingSeparator);
        } else if (ic < 7) {
          parts[0] = this.formatPart(real, format, precision, 7 - ic + 7, groupingSeparator);
        }
      }
    }

    return parts;
  }

  /**
   * Takes the right operand's unit unless it is purely real, so scaling by a real keeps the left
   * operand's display, while a real times a polar value becomes polar.
   */
  private static AngleUnit unitOf(Complex a, Complex b) {
    return b.imaginary.isZero() ? a.unit : b.unit;
  }

  /**
   * Wraps plain operands as purely real complex numbers: a Fraction keeps its own form, a
   * RealNumber borrows this value's resolved form, anything else throws IllegalArgumentException.
   */
  private Complex toComplex(Expression value) {
    Complex complex;
    if (value instanceof Complex) {
      complex = (Complex) value;
    } else if (value instanceof Fraction) {
      Fraction fraction = (Fraction) value;
      complex = new Complex(fraction.getReal(), RealNumber.ZERO, null, fraction.getForm());
    } else {
      if (!(value instanceof RealNumber)) {
        throw new IllegalArgumentException("Invalid argument for Complex Calculation");
      }

      RealNumber real = (RealNumber) value;
      complex = new Complex(real, RealNumber.ZERO, null, this.resolveFraction());
    }

    return complex;
  }

  /**
   * Returns the scalar in fraction form when this value has a resolved form and the conversion
   * succeeds; a CalcException from the conversion leaves the plain real.
   */
  private Expression simplifyReal(RealNumber scalar) {
    Expression parent = scalar;
    FractionForm form = this.resolveFraction();
    if (form != null) {
      try {
        Fraction fraction = new Fraction(scalar, form);
        parent = fraction.getParent();
      } catch (CalcException ignored) {
      }
    }

    return parent;
  }

  /**
   * Computes -i times atanh(iz); like the other inverse functions here, the result is rewrapped
   * with this value's unit and resolved form, since the intermediate steps can take theirs from
   * the shared constants.
   */
  public Complex arctangent() {
    Complex product = IMAG_UNIT.negate().multiply(IMAG_UNIT.multiply(this).inverseHyperbolicTangent());
    return new Complex(product, this.unit, this.resolveFraction());
  }

  /**
   * Uses i times asin(-iz).
   */
  public Complex inverseHyperbolicSine() {
    Complex product = IMAG_UNIT.multiply(IMAG_UNIT.multiply(this).negate().arcsine());
    return new Complex(product, this.unit, this.resolveFraction());
  }

  /**
   * Uses i times acos(z).
   */
  public Complex inverseHyperbolicCosine() {
    Complex product = IMAG_UNIT.multiply(this.arccosine());
    return new Complex(product, this.unit, this.resolveFraction());
  }

  /**
   * Uses (ln(1 + z) - ln(1 - z)) / 2.
   */
  public Complex inverseHyperbolicTangent() {
    Complex product = ONE.add(this).log().subtract(ONE.subtract(this).log()).divide(TWO);
    return new Complex(product, this.unit, this.resolveFraction());
  }

  /**
   * True for a purely real value or one whose argument is zero; isConstant is the negation.
   */
  public boolean hasZeroComponent() {
    return this.imaginary.isZero() || this.argument.isZero();
  }

  public boolean isPolar() {
    return this.unit != null;
  }

  public Complex negate() {
    return new Complex(this.real.negate(), this.imaginary.negate(), this.unit, this.resolveFraction());
  }

  public Complex conjugate() {
    return new Complex(this.real, this.imaginary.negate(), this.unit, this.resolveFraction());
  }

  /**
   * Polar conversion sets RADIANS as the display unit; a value already in the requested form comes
   * back as the same instance, here and in toRect.
   */
  public Complex toPolar() {
    return !this.isPolar() ? new Complex(this, AngleUnit.RADIANS, this.resolveFraction()) : this;
  }

  public Complex toRect() {
    return this.isPolar() ? new Complex(this, null, this.resolveFraction()) : this;
  }

  @Override
  public Expression withOperand(CalculatorCore core, Operation operation) {
    Expression operand;
    // A purely real value hands every operation, even the complex-only ones, to its real part.
    if (this.imaginary.isZero()) {
      operand = this.real.withOperand(core, operation);
    } else {
      boolean hyperbolic = core.isHyperbolic();
      switch (operation) {
        case COMPLEX_REAL:
          operand = this.simplifyReal(this.real);
          break;
        case COMPLEX_IMAGINARY:
          operand = this.simplifyReal(this.imaginary);
          break;
        case COMPLEX_ARGUMENT:
          // The stored argument is in radians and is converted to the core's current angle unit
          // before display.
          operand = this.simplifyReal(AngleUnit.RADIANS.convert(this.argument, core.getAngleUnit()));
          break;
        case COMPLEX_CONJUGATE:
          operand = this.conjugate();
          break;
        case ABSOLUTE:
          operand = this.simplifyReal(this.getMagnitude());
          break;
        case RECIPROCAL:
          operand = this.reciprocal();
          break;
        case FLOOR:
          operand = this.floor();
          break;
        case CEILING:
          operand = this.ceiling();
          break;
        case SQUARE:
          operand = this.square();
          break;
        case SQRT:
          operand = this.sqrt();
          break;
        case LOG_E:
          operand = this.log();
          break;
        case LOG_10:
          operand = this.log10();
          break;
        case SINE:
          // When core.isHyperbolic() is true, the trigonometric operations run their hyperbolic
          // counterparts.
          operand = hyperbolic ? this.hyperbolicSine() : this.sine();
          break;
        case COSINE:
          operand = hyperbolic ? this.hyperbolicCosine() : this.cosine();
          break;
        case TANGENT:
          operand = hyperbolic ? this.hyperbolicTangent() : this.tangent();
          break;
        case ARCSINE:
          operand = hyperbolic ? this.inverseHyperbolicSine() : this.arcsine();
          break;
        case ARCCOSINE:
          operand = hyperbolic ? this.inverseHyperbolicCosine() : this.arccosine();
          break;
        case ARCTANGENT:
          operand = hyperbolic ? this.inverseHyperbolicTangent() : this.arctangent();
          break;
        case EXP_E:
          // e to the power z, built as a real complex base raised to this value; the base carries
          // this value's form so the result keeps it.
          operand = (new Complex(RealNumber.EULER, RealNumber.ZERO, null, this.resolveFraction())).power(this);
          break;
        case EXP_10:
          operand = (new Complex(new RealNumber(10.0D), RealNumber.ZERO, null, this.resolveFraction())).power(this);
          break;
        default:
          throw new IllegalArgumentException("Invalid Operation");
      }
    }

    return operand;
  }

  @Override
  public Expression withOperandAfter(CalculatorCore core, Operation operation, Expression value) {
    // When the other value ranks higher it handles the operation with this as its operand;
    // otherwise the other value is coerced and placed on the left, as value op this.
    return value.getRank() > this.getRank() ? value.replaceOperandAfter(core, operation, this) : applyOperation(operation, this.toComplex(value), this);
  }

  public Complex add(Complex c) {
    return new Complex(this.real.add(c.real), this.imaginary.add(c.imaginary), unitOf(this, c), fractionOfPair(this, c));
  }

  public Complex multiplyByReal(RealNumber c) {
    return new Complex(this.real.multiply(c), this.imaginary.multiply(c), this.unit, this.resolveFraction());
  }

  public String renderComplex(CalculatorCore core, AngleMode format, int precision, boolean isCalculatorDisplay, AbstractState settings, boolean groupingSeparator) {
    AngleUnit angleUnit = ((AngleState) settings).getAngleUnit();
    String result;
    // A hit needs all six inputs to match; cachedPrecision and cachedFlag are only unboxed once
    // cachedText is non-null, and settings must be an AngleState or the cast above throws
    // ClassCastException.
    if (this.cachedText != null && this.formatStyle == format && this.cachedPrecision.intValue() == precision && this.angleUnit == angleUnit && this.cachedFlag.booleanValue() == groupingSeparator && this.cachedBalance == isCalculatorDisplay && this.cachedKey.equals(core.getSeparators())) {
      result = this.cachedText;
    } else {
      // cachedText is cleared before the inputs are updated and set only at the end, so an
      // exception part way leaves no stale hit.
      this.cachedText = null;
      this.angleUnit = angleUnit;
      this.formatStyle = format;
      this.cachedPrecision = Integer.valueOf(precision);
      this.cachedFlag = Boolean.valueOf(groupingSeparator);
      this.cachedBalance = isCalculatorDisplay;
      this.cachedKey = core.getSeparators();
      // Polar display shows the magnitude and the argument converted to the display unit;
      // rectangular display shows the two parts.
      RealNumber realBase = this.isPolar() ? this.magnitude : this.real;
      RealNumber imagBase = this.isPolar() ? AngleUnit.RADIANS.convert(this.argument, angleUnit) : this.imaginary;
      // roots are rebuilt on every miss; a part is kept as a fraction only when the conversion
      // succeeds and yields a constant fraction, and a CalcException leaves it as a real.
      this.roots[0] = null;
      this.roots[1] = null;
      if (this.fraction != null) {
        try {
          Fraction realFraction = new Fraction(realBase, this.fraction);
          if (realFraction.isConstant()) {
            this.roots[0] = realFraction;
          }
        } catch (CalcException ignored) {
        }

        try {
          Fraction imagFraction = new Fraction(imagBase, this.fraction);
          if (imagFraction.isConstant()) {
            this.roots[1] = imagFraction;
          }
        } catch (CalcException ignored) {
        }
      }

      NumericValue rv = this.roots[0] != null ? this.roots[0] : realBase;
      NumericValue iv = this.roots[1] != null ? this.roots[1] : imagBase;
      if (this.isPolar()) {
        String[] formatted = this.formatParts(rv, iv, format, precision, isCalculatorDisplay, groupingSeparator);
        this.cachedText = formatted[0] + "<zwidth> </zwidth><small>∠</small>" + formatted[1];
      } else {
        // Rectangular text writes the imaginary sign as the operator and formats its absolute
        // value, e.g. real 3 and imaginary -4 give 3 − 4i.
        RealNumber absImag = imagBase.abs();
        String op;
        if (imagBase.isPositive()) {
          op = "<zwidth> </zwidth><med>+</med>";
        } else {
          op = "<zwidth> </zwidth><med>−</med>";
        }

        // With a zero real part only the imaginary term is shown, keeping its sign; an imaginary
        // of exactly 1 or -1 becomes a bare i or -i.
        if (realBase.isZero()) {
          if (imagBase.isOne()) {
            this.cachedText = "i";
          } else if (absImag.isOne()) {
            this.cachedText = "-i";
          } else {
            this.cachedText = this.formatPart(iv, format, precision, 13, groupingSeparator) + "i";
          }
        } else if (absImag.isOne()) {
          // Unit imaginary part next to a real part: the 1 is dropped, giving text like 3 + i, and
          // no balancing is applied.
          this.cachedText = this.formatPart(rv, format, precision, 13, groupingSeparator) + op + "i";
        } else {
          // The fraction is also taken as its absolute value so the sign appears only in the
          // operator.
          String[] formatted = this.formatParts(rv, this.roots[1] != null ? this.roots[1].abs() : absImag, format, precision, isCalculatorDisplay, groupingSeparator);
          this.cachedText = formatted[0] + op + formatted[1] + "i";
        }
      }

      result = this.cachedText;
    }

    return result;
  }

  @Override
  public String render(CalculatorCore core, AbstractState settings) {
    // Calculator display: calc-mode format, width balancing on, no grouping separators.
    return this.renderComplex(core, Settings.calcMode, core.getPrecision(), true, settings, false);
  }

  @Override
  public String renderText(CalculatorCore core, AbstractState settings, boolean groupingSeparator) {
    // Text output: the core's display mode, no balancing, caller-chosen grouping.
    return this.renderComplex(core, core.getDisplayMode(), core.getPrecision(), false, settings, groupingSeparator);
  }

  @Override
  public boolean contains(Operation operation) {
    // True for polar values and for any rectangular value other than i, regardless of the
    // operation passed.
    boolean flag = this.isPolar();
    if (!flag) {
      flag = !this.sameAs(IMAG_UNIT);
    }

    return flag;
  }

  @Override
  public boolean matches(ExpressionOperator operator) {
    return operator == ExpressionOperator.EXP_COMPLEX_ARGUMENT;
  }

  @Override
  public boolean sameAs(Expression value) {
    boolean flag = false;
    // A purely real value compares as its real part, so it can equal a RealNumber; otherwise both
    // parts must match a Complex, and display unit and fraction form are not compared.
    if (this.imaginary.isZero()) {
      flag = this.real.sameAs(value);
    } else if (value instanceof Complex) {
      Complex c = (Complex) value;
      if (this.real.sameAs(c.real) && this.imaginary.sameAs(c.imaginary)) {
        flag = true;
      }
    }

    return flag;
  }

  @Override
  public Expression replaceOperand(CalculatorCore core, Operation operation) {
    Complex result;
    switch (operation) {
      case FRACTION:
        // FRACTION switches to the mixed form of the larger rendered part, or COMMON when no part
        // rendered as a fraction; every operation not listed returns this value unchanged.
        Fraction rootFraction = this.largerPart();
        FractionForm form = rootFraction == null ? FractionForm.COMMON : rootFraction.mixedForm();
        result = new Complex(this, this.unit, form);
        break;
      case NEGATE:
        result = this.negate();
        break;
      case COMPLEX_RECT:
        result = this.toRect();
        break;
      case COMPLEX_POLAR:
        result = this.toPolar();
        break;
      default:
        result = this;
    }

    return result;
  }

  @Override
  public Expression replaceOperandAfter(CalculatorCore core, Operation operation, Expression value) {
    // Mirror of withOperandAfter: this value is the left operand, as this op value, unless the
    // other ranks higher.
    return value.getRank() > this.getRank() ? value.withOperandAfter(core, operation, this) : applyOperation(operation, this, this.toComplex(value));
  }

  public Complex subtract(Complex c) {
    return new Complex(this.real.subtract(c.real), this.imaginary.subtract(c.imaginary), unitOf(this, c), fractionOfPair(this, c));
  }

  public Complex divideByReal(RealNumber c) {
    return new Complex(this.real.divide(c), this.imaginary.divide(c), this.unit, this.resolveFraction());
  }

  public Complex multiply(Complex c) {
    RealNumber rn = this.real.multiply(c.real).subtract(this.imaginary.multiply(c.imaginary));
    RealNumber in = this.real.multiply(c.imaginary).add(this.imaginary.multiply(c.real));
    return new Complex(rn, in, unitOf(this, c), fractionOfPair(this, c));
  }

  public Complex divide(Complex c) {
    // Multiplies by the conjugate and divides by the squared magnitude; e.g. (1 + i) / (1 - i)
    // gives 2i / 2 = i.
    Complex complex = this.multiply(c.conjugate());
    complex = complex.divideByReal(c.magnitude.square());
    return new Complex(complex, unitOf(this, c), fractionOfPair(this, c));
  }

  // this^c computed from the polar form of this
  public Complex power(Complex c) {
    // A zero base returns zero for every exponent, which also keeps ln(0) out of the formula
    // below.
    if (this.imaginary.isZero() && this.real.isZero()) {
      return new Complex(RealNumber.ZERO, RealNumber.ZERO, unitOf(this, c), fractionOfPair(this, c));
    } else {
      // With kNum = r^2, theta = argument and c = a + bi: modulus k = (r^2)^(a/2) * e^(-b theta)
      // and angle phi = a theta + (b/2) ln(r^2). Example: i^2 has r^2 = 1, theta = pi/2, a = 2, b
      // = 0, so k = 1, phi = pi and the result is -1.
      RealNumber kNum = this.real.square().add(this.imaginary.square());
      RealNumber kExp = c.real.divide(RealNumber.TWO);
      RealNumber k = kNum.power(kExp).multiply(RealNumber.EULER.power(c.imaginary.negate().multiply(this.argument)));
      RealNumber rnum = c.real.multiply(this.argument);
      RealNumber inum = c.imaginary.divide(RealNumber.TWO).multiply(kNum.ln());
      rnum = rnum.add(inum);
      // The unit-length value at angle phi is built first and then scaled by k.
      return new Complex(rnum.cos(), rnum.sin(), unitOf(this, c), fractionOfPair(this, c)).multiplyByReal(k);
    }
  }

  public Complex nthRoot(Complex c) {
    // Raises to 1/c; e.g. 8 with c = 3 gives (64)^(1/6) = 2 at angle 0.
    return this.power(ONE.divide(c));
  }

  @Override
  public final int getRank() {
    // Compared with the other operand's rank in withOperandAfter and replaceOperandAfter to pick
    // which value performs a binary operation.
    return 4;
  }

  @Override
  public Expression getParent() {
    // A value with both components non-zero returns a copy that fixes the resolved form; otherwise
    // it collapses to its real part, as a fraction where possible.
    return this.isConstant() ? new Complex(this, this.unit, this.resolveFraction()) : this.simplifyReal(this.real);
  }

  @Override
  public boolean isConstant() {
    return !this.hasZeroComponent();
  }

  @Override
  public boolean isComputed() {
    return true;
  }

  @Override
  public boolean isError() {
    // An error in any of the four stored parts marks the whole value as an error.
    return this.real.isError() || this.imaginary.isError() || this.magnitude.isError() || this.argument.isError();
  }

  public RealNumber getMagnitude() {
    return this.magnitude;
  }

  public Complex reciprocal() {
    Complex complex = ONE.divide(this);
    return new Complex(complex, this.unit, this.resolveFraction());
  }

  public Complex floor() {
    // Floors each part separately and drops the fraction form, as ceiling does below.
    return new Complex(this.real.floor(), this.imaginary.floor(), this.unit, null);
  }

  public Complex ceiling() {
    return new Complex(this.real.ceiling(), this.imaginary.ceiling(), this.unit, null);
  }

  public Complex square() {
    return this.multiply(this);
  }

  public Complex sqrt() {
    // Principal root: square root of the magnitude at half the argument; e.g. -4 has magnitude 4
    // and argument pi, giving 2 at angle pi/2, about 2i.
    RealNumber rn = this.magnitude.sqrt();
    RealNumber xarg = this.argument.divide(RealNumber.TWO);
    RealNumber rc = rn.multiply(xarg.cos());
    RealNumber ic = rn.multiply(xarg.sin());
    return new Complex(rc, ic, this.unit, this.resolveFraction());
  }

  public Complex log() {
    // ln|z| + i arg(z), with the argument in radians.
    return new Complex(this.getMagnitude().ln(), this.argument, this.unit, this.resolveFraction());
  }

  public Complex log10() {
    // Natural log divided by ln 10.
    return this.log().divideByReal((new RealNumber(10.0D)).ln());
  }

  public Complex sine() {
    // sin(x + iy) = sin x cosh y + i cos x sinh y.
    RealNumber rn = this.real.sin().multiply(this.imaginary.cosh());
    RealNumber in = this.real.cos().multiply(this.imaginary.sinh());
    return new Complex(rn, in, this.unit, this.resolveFraction());
  }

  public Complex cosine() {
    // cos(x + iy) = cos x cosh y − i sin x sinh y, hence the negated imaginary part below.
    RealNumber rn = this.real.cos().multiply(this.imaginary.cosh());
    RealNumber in = this.real.sin().multiply(this.imaginary.sinh());
    return new Complex(rn, in.negate(), this.unit, this.resolveFraction());
  }

  public Complex tangent() {
    // Double-angle form (sin 2x + i sinh 2y) / (cos 2x + cosh 2y).
    RealNumber rn = this.real.doubled().sin().divide(this.real.doubled().cos().add(this.imaginary.doubled().cosh()));
    RealNumber in = this.imaginary.doubled().sinh().divide(this.real.doubled().cos().add(this.imaginary.doubled().cosh()));
    return new Complex(rn, in, this.unit, this.resolveFraction());
  }

  public Complex hyperbolicSine() {
    // sinh(x + iy) = sinh x cos y + i cosh x sin y.
    RealNumber rn = this.real.sinh().multiply(this.imaginary.cos());
    RealNumber in = this.real.cosh().multiply(this.imaginary.sin());
    return new Complex(rn, in, this.unit, this.resolveFraction());
  }

  public Complex hyperbolicCosine() {
    // cosh(x + iy) = cosh x cos y + i sinh x sin y.
    RealNumber rn = this.real.cosh().multiply(this.imaginary.cos());
    RealNumber in = this.real.sinh().multiply(this.imaginary.sin());
    return new Complex(rn, in, this.unit, this.resolveFraction());
  }

  public Complex hyperbolicTangent() {
    // Double-angle form (sinh 2x + i sin 2y) / (cosh 2x + cos 2y).
    RealNumber rn = this.real.doubled().sinh().divide(this.real.doubled().cosh().add(this.imaginary.doubled().cos()));
    RealNumber in = this.imaginary.doubled().sin().divide(this.real.doubled().cosh().add(this.imaginary.doubled().cos()));
    return new Complex(rn, in, this.unit, this.resolveFraction());
  }

  public Complex arcsine() {
    // asin(z) = -i ln(iz + sqrt(1 - z^2)), using the principal sqrt and log above.
    Complex product = IMAG_UNIT.negate().multiply(IMAG_UNIT.multiply(this).add(ONE.subtract(this.square()).sqrt()).log());
    return new Complex(product, this.unit, this.resolveFraction());
  }

  public Complex arccosine() {
    // acos(z) = pi/2 + i ln(iz + sqrt(1 - z^2)), that is pi/2 minus asin(z).
    Complex halfPi = new Complex(RealNumber.PI.divide(RealNumber.TWO), RealNumber.ZERO);
    Complex inner = IMAG_UNIT.multiply(IMAG_UNIT.multiply(this).add(ONE.subtract(this.square()).sqrt()).log());
    return new Complex(halfPi.add(inner), this.unit, this.resolveFraction());
  }

  static {
    // The constants have no display unit and no fraction form; parse and the inverse functions
    // build on them.
    IMAG_UNIT = new Complex(RealNumber.ZERO, RealNumber.ONE);
    ONE = new Complex(RealNumber.ONE, RealNumber.ZERO);
    TWO = new Complex(RealNumber.TWO, RealNumber.ZERO);
  }
}
