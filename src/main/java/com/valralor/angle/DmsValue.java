/*
 * DmsValue holds a signed angle twice: as a decimal number of degrees, which all arithmetic uses,
 * and as whole degrees, whole minutes and rounded seconds, which are used for display. It can also
 * hold the raw text while the user is still typing. parse splits entry text at the degree, minute
 * and second marks and sums the parts into decimal degrees. It keeps the text only while the entry
 * is unfinished. Operations pass the decimal to RealNumber. Results of adding, subtracting and
 * scaling by plain numbers become DmsValue again, and a result that is out of range stays decimal.
 * replaceOperand drives step-by-step editing of the text.
 */
package com.valralor.angle;

import com.valralor.core.error.CalcException;
import com.valralor.calc.state.Expression;
import com.valralor.command.AngleUnit;
import com.valralor.command.Operation;
import com.valralor.command.OperationKind;
import com.valralor.command.Radix;
import com.valralor.core.CalculatorCore;
import com.valralor.core.function.ExpressionOperator;
import com.valralor.core.memory2.NumberFormatter;
import com.valralor.core.settings.AbstractState;

import java.math.RoundingMode;

public final class DmsValue extends NumericValue {
    private static final long serialVersionUID = 1793699199359962006L;
    
    /**
     * Minutes per degree and seconds per minute; used both to split a decimal and to rebuild one.
     */
    private static final RealNumber SIXTY   = new RealNumber(60.0);
    private static final RealNumber SECONDS_PER_DEGREE = new RealNumber(3600.0);
    
    /**
     * Kept apart from degrees because the whole-degree part can be zero: -0.5 gives degrees 0 and
     * minutes 30, so the sign would otherwise be lost.
     */
    private final boolean negative;
    private final int degrees;
    private final int minutes;
    private final RealNumber seconds;
    // Text as entered; null once the value is complete.
    private final String text;
    /**
     * Source of truth for all calculations and comparisons; the parts exist only for toString.
     */
    private final RealNumber decimal;
    
    /**
     * Copies the parts unchanged but drops the text, so the copy counts as complete.
     */
    private DmsValue(DmsValue dms) {
        this.negative = dms.negative;
        this.decimal  = dms.decimal;
        this.degrees  = dms.degrees;
        this.minutes  = dms.minutes;
        this.seconds  = dms.seconds;
        this.text     = null;
    }
    
    public DmsValue(RealNumber decimal) {
        this(decimal, null);
    }
    
    private DmsValue(RealNumber decimal, String text) {
        this.decimal = decimal;
        this.negative = decimal.isNegative();
        
        RealNumber value = decimal.abs();
        
        // Checked before toInt so the whole-degree part always fits in an int.
        if (value.getValue() > Integer.MAX_VALUE) {
            throw new CalcException("Out of Range");
        }
        
        int degrees = value.toInt();
        // Example 12.5125: degrees 12, remain 0.5125*60 = 30.75, minutes 30, seconds 0.75*60 =
        // 45.000.
        RealNumber remain = value.fractionalPart().multiply(SIXTY);
        int minutes = remain.toInt();
        RealNumber seconds = remain.modulo(RealNumber.ONE, false)
                                   .multiply(SIXTY)
                                   .roundTo(3, RoundingMode.HALF_EVEN);
        
        // Rounding can push seconds up to a full minute: 0.9999999 gives minutes 59 and seconds
        // 59.99964, which round to 60.000. This step carries that into minutes 0 and degrees 1.
        if (seconds.equals(SIXTY)) {
           seconds = RealNumber.ZERO;
           minutes++;
           if (minutes == 60) {
               degrees++;
               minutes = 0;
           }
        }
        
        this.degrees = degrees;
        this.minutes = minutes;
        this.seconds = seconds;
        this.text    = text;
    }
    
    public static DmsValue parse(String s) {
        boolean isComputed = true;
        
        int digits = NumberFormatter.countDigits(s);
        
        // Caps the typed digits so entry stops with an overflow error instead of growing without
        // bound.
        if (digits > 13) {
            throw new CalcException("Overflow");
        }
        
        // A decimal entry closed by a DMS mark is complete.
        boolean decimalEntry = hasDmsSuffix(s) &&
        (s.contains(".") || s.contains("E"));
        
        // Only a leading minus counts; it is stripped so the index searches below see unsigned
        // text.
        double sign = s.startsWith("-") ? -1.0 : 1.0;
        
        String body = s;
        if (sign < 0.0) {
            body = s.substring(1);
        }
        
        int degreeIndex = body.indexOf("°");
        int minuteIndex = body.indexOf("'");
        int secondIndex = body.indexOf("\"");
        
        String degrees;
        String minutes;
        String seconds;
                
        // An index of zero is not taken as a mark here, so the marks are only found after some
        // digits. Example "12°30'45\"": "12", "30" and "45" give 12 + 0.5 + 0.0125 = 12.5125.
        if (secondIndex > 0) { // degrees, minutes and seconds
            degrees = body.substring(0, degreeIndex);
            minutes = body.substring(degreeIndex + 1, minuteIndex);
            seconds = body.substring(minuteIndex + 1, secondIndex);
        }
        else if (minuteIndex > 0) { // degrees, minutes and seconds being entered
            degrees = body.substring(0, degreeIndex);
            minutes = body.substring(degreeIndex + 1, minuteIndex);
            seconds = body.substring(minuteIndex + 1);
            // An unclosed entry keeps its text unless the decimal-entry rule above marks it
            // complete.
            isComputed = decimalEntry;
        }
        else if (degreeIndex > 0) { // degrees and minutes being entered
            degrees = body.substring(0, degreeIndex);
            minutes = body.substring(degreeIndex + 1);
            seconds = "0";
            isComputed = decimalEntry;
        }
        else { // degrees only
            degrees = body;
            minutes = "0";
            seconds = "0";
            isComputed = decimalEntry;
        }
        
        // An empty part, such as the minutes in "12°", counts as zero.
        RealNumber dp = degrees.length() > 0 ? new RealNumber(degrees) : RealNumber.ZERO;
        RealNumber mp = minutes.length() > 0 ? new RealNumber(minutes) : RealNumber.ZERO;
        RealNumber sp = seconds.length() > 0 ? new RealNumber(seconds) : RealNumber.ZERO;
        
        dp = dp.add(mp.divide(SIXTY)).add(sp.divide(SECONDS_PER_DEGREE));
        dp = new RealNumber(sign).multiply(dp);
        
        // Null text makes the value computed, so its parts are shown rather than what was typed.
        return new DmsValue(dp, isComputed ? null : s);
    }
    
    public static DmsValue parseLocalized(String s) {
        return parse(NumberFormatter.stripGrouping(s, Radix.DECIMAL));
    }
    
    private static boolean hasDmsSuffix(String s) {
        // True when the last character is a degree, minute or second mark.
        return s.matches("^.*[°'\"]$");
    }
    
    @Override
    public Expression withOperand(CalculatorCore engine, Operation operation) {
        boolean hyperbolic = engine.isHyperbolic();
        Expression expression;
        switch (operation) {
            case ABSOLUTE:
            case FLOOR:
            case CEILING:
                // The result is rewrapped for display; if the constructor rejects it as out of
                // range, the plain decimal is returned.
                RealNumber result = (RealNumber) decimal.withOperand(engine, operation);
                expression = result;
                try {
                    expression = new DmsValue(result);                    
                }
                catch (CalcException e) {
                    // Keep decimal.
                }
                break;
            case SINE:
                // With the hyperbolic flag on, trig on a DMS operand is rejected; otherwise the value
                // is taken as degrees whatever the engine unit.
                if (hyperbolic) {
                    throw new IllegalArgumentException("Invalid operation with DMS as parameter.");
                }
                else {
                    expression = decimal.sinWithUnit(AngleUnit.DEGREES);
                }
                break;
            case COSINE:
                if (hyperbolic) {
                    throw new IllegalArgumentException("Invalid operation with DMS as parameter.");
                }
                else {
                    expression = decimal.cosWithUnit(AngleUnit.DEGREES);
                }
                break;
            case TANGENT:
                if (hyperbolic) {
                    throw new IllegalArgumentException("Invalid operation with DMS as parameter.");
                }
                else {
                    expression = decimal.tanWithUnit(AngleUnit.DEGREES);
                }
                break;
            case ARCSINE:
            case ARCCOSINE:
            case ARCTANGENT:
            case COMPLEX_ARGUMENT:
                // Each of these four operations is rejected whatever the hyperbolic flag is.
                throw new IllegalArgumentException("Invalid operation with DMS as parameter.");
            default:
                // Other operations return the decimal result without turning it back into DMS.
                expression = decimal.withOperand(engine, operation);
                break;
        }
        return expression;
    }
    
    @Override
    public Expression withOperandAfter(CalculatorCore engine, Operation operation, Expression xExpr) {
        Expression expression;
        // A higher-ranked operand handles the mixed pair itself, with this value passed as its
        // operand.
        if (xExpr.getRank() > getRank()) {
            expression = xExpr.replaceOperandAfter(engine, operation, this);
        }
        else {
            RealNumber x = ((NumericValue)xExpr).getReal();
            
            if (operation == Operation.COMPLEX_POLAR) {
                FractionForm form = (xExpr instanceof Fraction) ? ((Fraction)xExpr).getForm() : null;
                // x is the magnitude and this angle, in degrees, is the argument; a Fraction
                // operand passes its form on to the complex value.
                expression = new Complex(AngleUnit.DEGREES, x, decimal, form);
            }
            else {
                expression = decimal.withOperandAfter(engine, operation, x);
                try {
                    switch (operation) {
                        case ADD:
                        case SUBTRACT:
                            expression = new DmsValue((RealNumber)expression);
                            break;
                        case MULTIPLY:
                            // Multiplying by another kind of numeric value leaves the result
                            // decimal.
                            if ((xExpr instanceof Fraction) || (xExpr instanceof RealNumber)) {
                                expression = new DmsValue((RealNumber)expression);
                            }
                            break;
                    }
                }
                catch (CalcException e) {
                    // Keep decimal.
                }
            }
        }
        return expression;
    }
    
    @Override
    public String render(CalculatorCore engine, AbstractState state) {
        // The engine is not needed because renderText only formats toString.
        return renderText(null, state, false);
    }
    
    @Override
    public String renderText(CalculatorCore engine, AbstractState state, boolean solve) {
        return NumberFormatter.localizeDecimal(toString());
    }
    
    @Override
    public boolean contains(Operation operation) {
        return true;
    }
    
    @Override
    public boolean matches(ExpressionOperator operator) {
        return false;
    }
    
    @Override
    public boolean sameAs(Expression expression) {
        boolean sameAs;
        
        if (expression.getRank() > getRank()) {
            sameAs = expression.sameAs(this);
        }
        else if (   expression instanceof NumericValue &&
                    getReal().getValue() == ((NumericValue)expression).getReal().getValue()  ) {
            sameAs = true;
        }
        else {
            sameAs = false;
        }
        
        return sameAs;
    }
    
    @Override
    public Expression replaceOperand(CalculatorCore engine, Operation operation) {
        Expression expression = this;
        
        switch (operation) {
            case DMS:
                // On a complete value the DMS operation switches to the plain decimal. During
                // entry it adds the next missing mark, so "12" becomes "12°", "12°30" becomes
                // "12°30'" and "12°30'45" becomes a complete value. Text that already ends in a
                // mark is left as it is.
                if (isComputed()) {
                    expression = asDecimal();
                }
                else if (!hasDmsSuffix(text)) {
                    if (!text.contains("°")) {
                        expression = parse(text + "°");
                    }
                    else if (!text.contains("'")) {
                        expression = parse(text + "'");
                    }
                    else if (!text.contains("\"")) {
                        expression = parse(text + "\"");
                    }
                }
                break;
            case FRACTION:
                try {
                    expression = new Fraction(getReal());
                }
                catch (CalcException e) {
                    // When the value can't be turned into a fraction, it falls back to getParent.
                    expression = getParent();
                }
                break;
            case NEGATE:
                // A value still being typed is negated in its text, so what the user typed is
                // kept.
                expression = isComputed() ? new DmsValue(decimal.negate())
                                          : parse(NumberFormatter.negate(text, false));
                break;
            case BACKSPACE:
                if (!isComputed()) {
                    String s = text.substring(0, text.length() - 1);
                    // Once the degree mark is erased, the entry goes back to a plain number, for
                    // example "12°" becomes the number 12.
                    expression = s.contains("°") ? parse(s) : new RealNumber(s);
                }
                break;
            case 十进制:
                // Nothing changes when the value is complete or when the part after the last
                // degree or minute mark already has a decimal point.
                if (isComputed() || text.matches("^.*[°']\\d*\\.\\d*$")) break;
                // A "0" is put in after a closing mark, so the new part starts with a digit before
                // the symbol is added.
                String prefix = hasDmsSuffix(text) ? "0" : "";
                expression = parse(text + prefix + operation.getSymbol());
                break;
            default:
                try {
                    if (operation.getKind() == OperationKind.NUMBER) {
                        // A lone 0 after a mark is replaced by the new digit, so "12°0" plus 5
                        // gives "12°5" and not "12°05".
                        expression = text.matches("^.*[°']0$")
                                         ? parse(text.substring(0, text.length() - 1) + operation.getSymbol())
                                         : parse(text + operation.getSymbol());
                    }
                }
                catch (Exception e) {
                    // Keep the current value.
                }
                break;
        }
        return expression;
    }
    
    @Override
    public Expression replaceOperandAfter(CalculatorCore engine, Operation operation, Expression xExpr) {
        Expression expression;
        
        if (xExpr.getRank() > getRank()) {
            expression = xExpr.withOperandAfter(engine, operation, this);
        }
        else if (operation == Operation.COMPLEX_POLAR) {
            // This value is the left operand here, so for COMPLEX_POLAR it would be the magnitude,
            // which is rejected.
            throw new IllegalArgumentException("Invalid Degrees as Magnitude");
        }
        else {
            RealNumber x = ((NumericValue)xExpr).getReal();
            expression = decimal.replaceOperandAfter(engine, operation, x);
            
            try {
                switch (operation) {
                    case ADD:
                    case SUBTRACT:
                        expression = new DmsValue((RealNumber)expression);
                        break;
                    case MULTIPLY:
                    case DIVIDE:
                    case MODULO:
                        // Unlike withOperandAfter, divide and modulo also return DMS here, because
                        // this angle is the dividend.
                        if ((xExpr instanceof Fraction) || (xExpr instanceof RealNumber)) {
                            expression = new DmsValue((RealNumber)expression);
                        }
                        break;
                }
            }
            catch (CalcException e) {
                // Keep decimal.
            }
        }
        
        return expression;
    }
    
    @Override
    public final int getRank() {
        // Compared with the other operand's rank to decide which side handles a mixed operation.
        return 3;
    }
    
    @Override
    public Expression getParent() {
        DmsValue copy = isComputed() ? this : new DmsValue(this);
        // An entry with no degree mark yet falls back to its decimal. Otherwise a complete copy is
        // returned, without the text.
        return !isConstant() ? decimal : copy;
    }
    
    @Override
    public boolean isConstant() {
        // Text that has a degree mark counts as constant even while the minutes and seconds are
        // still being typed.
        return isComputed() || text.contains("°");
    }
    
    @Override
    public boolean isComputed() {
        return text == null;
    }
    
    @Override
    public boolean isError() {
        return false;
    }
    
    @Override
    public RealNumber getReal() {
        return getDecimal();
    }
    
    public RealNumber getDecimal() {
        return decimal;
    }
    
    public Expression asDecimal() {
        return decimal;
    }
    
    @Override
    public String toString() {
        // Complete values are rebuilt from the parts, with the sign from negative. Values still
        // being typed show their raw text.
        return isComputed() ? (negative ? "-" : "") + degrees + "°" + minutes + "'" + seconds + "\""
                            : text;
    }
}
