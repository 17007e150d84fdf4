/*
 * Holds an immutable integer of a fixed IntegerSize, plus the text the user typed in a radix, or
 * no text when the value was computed. Every constructor wraps the number to the size's width, and
 * the string constructor accepts text only when formatting the parsed value reproduces it exactly.
 * Unary operations come through withOperand and binary ones through withOperandAfter or
 * replaceOperandAfter, and each of these returns a new instance with no text. replaceOperand
 * handles key-by-key editing of typed text, and renderText formats the value per radix through a
 * small mutable cache.
 */
package com.valralor.angle;

import com.valralor.core.error.CalcException;
import com.valralor.calc.state.Expression;
import com.valralor.command.IntegerSize;
import com.valralor.command.Operation;
import com.valralor.command.Radix;
import com.valralor.core.CalculatorCore;
import com.valralor.core.function.ExpressionOperator;
import com.valralor.core.memory2.NumberFormatter;
import com.valralor.core.settings.AbstractState;
import com.valralor.core.settings.FormatState;
import com.valralor.units.Maths;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Locale;

public final class IntegerValue extends BaseValue {

    private static final long serialVersionUID = 5955718242945129332L;
    /**
     * Width and signedness; both operands of a binary operation must share it, or checkCompatible
     * throws.
     */
    private final IntegerSize size;
    /**
     * Always stored already wrapped by truncate, so equal numbers of one size compare equal
     * however they were produced.
     */
    private final long value;
    /**
     * The typed digits, "-0", "Error", or null for a computed value; null is what isComputed
     * tests.
     */
    private final String text;

    /**
     * Render cache filled by renderText; lastSigned stores the grouping flag, and lastKey the
     * context's separators at the time of caching.
     */
    private Radix lastRadix = null;
    private Boolean lastSigned = null;
    private String lastKey = null;
    private String cachedText = null;

    public IntegerValue(long value, IntegerSize size) {
        this(value, size, null);
    }

    /**
     * With a radix the value gets text in that radix and so counts as typed; with null it is
     * computed.
     */
    public IntegerValue(long value, IntegerSize size, Radix format) {
        this.size = size;
        this.value = truncate(value, size);
        this.text = (format != null) ? format(this.value, size, format) : null;
    }

    public IntegerValue(String s, IntegerSize size, Radix format) {
        this.size = size;
        // Empty text or a lone minus sign yields zero with no text, which makes the value
        // computed (isComputed) rather than typed input.
        if (s.equals("") || s.equals("-")) {
            this.value = 0;
            this.text = null;
        } else if (s.equals("-0") && size.isSigned() && format == Radix.DECIMAL) {
            this.value = 0;
            this.text = s;
        } else if (s.equals("Error")) {
            this.value = 0;
            this.text = s;
        } else {
            // Removing leading zeros first lets "007" pass the round-trip check below, which
            // compares against formatting that never emits them.
            s = stripLeadingZeros(s);
            try {
                // BigInteger accepts any length and a sign, and longValue keeps the low 64 bits.
                long parsed = new BigInteger(s, format.getRadix()).longValue();
                long truncated = truncate(parsed, size);
                // The round trip rejects input outside the size's range. For signed 8-bit decimal,
                // "200" becomes (byte) 200 = -56, formats as "-56" and is refused, while
                // hexadecimal "FF" becomes -1, whose byte 0xFF formats back as "FF" and is
                // accepted.
                if (s.equals(format(truncated, size, format))) {
                    this.value = truncated;
                    this.text = s;
                    return;
                }
            } catch (Exception e) {
                throw new CalcException("Could not parse IntegerValue from: " + s, e);
            }
            // Reached when the round trip fails; parse errors inside the try are wrapped with
            // their cause instead.
            throw new CalcException("Could not parse IntegerValue from: " + s);
        }
    }

    /**
     * Grouping separators are removed for the radix before the strict constructor sees the text.
     */
    public static IntegerValue parse(String text, IntegerSize size, Radix radix) {
        return new IntegerValue(NumberFormatter.stripGrouping(text, radix), size, radix);
    }

    // Wraps the value to the width of the given size; 64-bit sizes are left as they are.
    private static long truncate(long n, IntegerSize size) {
        switch (size) {
            case SIGNED_08_BIT:
                return (byte) n;
            case SIGNED_16_BIT:
                return (short) n;
            case SIGNED_32_BIT:
                return (int) n;
            case UNSIGNED_08_BIT:
            case UNSIGNED_16_BIT:
            case UNSIGNED_32_BIT:
                return size.toUnsigned(n);
            default:
                return n;
        }
    }

    /**
     * Decimal prints the wrapped long directly; other radixes print the raw bytes of the size's
     * width, so a negative signed value shows its two's complement pattern.
     */
    private static String format(long n, IntegerSize size, Radix format) {
        // Unsigned 64-bit goes through BigInteger because a long cannot print its top bit as
        // magnitude.
        if (size == IntegerSize.UNSIGNED_64_BIT) {
            return size.toUnsigned(BigInteger.valueOf(n)).toString(format.getRadix()).toUpperCase(Locale.US);
        }
        if (format == Radix.DECIMAL) {
            return Long.toString(truncate(n, size));
        } else {
            // ByteBuffer writes big-endian by default, so the most significant byte comes first in
            // the array, which formatBytes needs to print digits in order.
            ByteBuffer bb = ByteBuffer.allocate(size.getBits()/8);
            long t = truncate(n, size);
            switch (size.getBits()) {
                case 8: bb.put((byte) t); break;
                case 16: bb.putShort((short) t); break;
                case 32: bb.putInt((int) t); break;
                case 64: bb.putLong(t); break;
            }
            return formatBytes(bb.array(), format);
        }
    }

    // Don't strip a lone 0. Not -0.
    public static String stripLeadingZeros(String s) {
        // Examples: "-007" gives "-7" and "00" gives "0", while "0" and "-0" stay because the
        // group after the zeros must keep at least one character.
        return s.replaceFirst("^(-?)0+(.+)","$1$2");
    }

    /**
     * Binary and octal first build a bit string from the bytes; hexadecimal prints two digits per
     * byte; any other radix throws.
     */
    private static String formatBytes(byte[] b, Radix format) {
        if (format == Radix.BINARY || format == Radix.OCTAL) {
            StringBuilder sb = new StringBuilder("");
            boolean data = false;
            for (int i=0; i<b.length; i++) {
                // Leading zero bytes are skipped; once a nonzero byte is seen, every later byte,
                // zeros included, is printed in full.
                if (!data && b[i] == 0) continue;
                data = true;
                String s = Integer.toBinaryString(b[i] & 0xff);
                while (s.length() < 8) s = "0" + s;
                sb.append(s);
            }
            // An all-zero array would otherwise produce an empty string.
            if (!data) sb.append("0");
            if (format == Radix.BINARY) return stripLeadingZeros(sb.toString());
            while (sb.length() % 3 != 0) sb.insert(0, "0");
            // Each group of three bits, after left padding to a multiple of three, gives one octal
            // digit. Byte 0x0A gives "00001010", padded to "000001010", digits 0, 1, 2, stripped
            // to "12".
            StringBuilder s = new StringBuilder(sb.toString().length() / 3);
            for (int i = 0; i < sb.length(); i += 3) {
                String n = sb.substring(i, i+3);
                s .append(Integer.toString(Integer.parseInt(n, 2)));
            }
            return stripLeadingZeros(s.toString());
        } else if (format == Radix.HEXADECIMAL) {
            StringBuilder sb = new StringBuilder("");
            boolean data = false;
            for (int i=0; i<b.length; i++) {
                if (!data && b[i] == 0) continue;
                data = true;
                int n = b[i] & 0xff;
                // Pads bytes below 16 so every byte keeps two digits; the first byte's leading
                // zero is later stripped, so 0x0A prints "A".
                if (n < 16) sb.append("0");
                sb.append(Integer.toHexString(n));
            }
            if (!data) sb.append("0");
            return stripLeadingZeros(sb.toString()).toUpperCase(Locale.US);
        } else {
            throw new IllegalArgumentException("Invalid Radix to print Byte Array");
        }
    }

    /**
     * Handles unary operations; TWOS_COMPLEMENT negates with no radix, so the result is computed.
     */
    @Override
    public Expression withOperand(CalculatorCore ctx, Operation op) {
        switch (op) {
            case SQUARE: return square();
            case ONES_COMPLEMENT: case NOT: return onesComplement();
            case TWOS_COMPLEMENT: return negate(null);
            case BIT_SHIFT_1_L: return shiftLeftOne();
            case BIT_SHIFT_1_R: return shiftRightOne();
            case BIT_ROLL_L: return rollLeft();
            case BIT_ROLL_R: return rollRight();
            case FLIP_BYTE: return flipByte();
            case FLIP_WORD: return flipWord();
            default: throw new IllegalArgumentException("Invalid Operation");
        }
    }

    /**
     * Called on the right operand with the left one passed in, and the order matters for subtract,
     * divide, modulo, power and shifts. left must be an IntegerValue of the same size, or a
     * ClassCastException or IllegalStateException follows.
     */
    @Override
    public Expression withOperandAfter(CalculatorCore ctx, Operation op, Expression left) {
        IntegerValue leftInt = (IntegerValue) left;
        leftInt.checkCompatible(this);
        return applyBinary(op, leftInt, this);
    }

    private static Expression applyBinary(Operation op, IntegerValue left, IntegerValue right) {
        switch (op) {
            case ADD: return left.add(right);
            case SUBTRACT: return left.subtract(right);
            case MULTIPLY: return left.multiply(right);
            case DIVIDE: return left.divide(right);
            case MODULO: return left.modulo(right);
            case POWER: return left.power(right);
            case BITWISE_AND: return left.bitwiseAnd(right);
            case BITWISE_OR: return left.bitwiseOr(right);
            case BITWISE_XOR: return left.bitwiseXor(right);
            case BIT_SHIFT_X_L: return left.shiftLeftBy(right);
            case BIT_SHIFT_X_R: return left.shiftRightBy(right);
            default: throw new IllegalArgumentException("Invalid Calculation");
        }
    }

    public IntegerValue toggleBit(int bit) {
        // XOR toggles the bit; a bit above the size's width is dropped by
        // truncate.
        return new IntegerValue(this.value ^ (1L << bit), this.size);
    }

    /**
     * Returns this when the size is unchanged; otherwise the value is rewrapped to the new width
     * and the result is computed.
     */
    public IntegerValue withSize(IntegerSize size) {
        if (this.size != size) {
            return new IntegerValue(value, size);
        } else {
            return this;
        }
    }

    /**
     * Only typed values are rebuilt, so their text follows the new radix; computed values have no
     * text and are formatted at render time.
     */
    public IntegerValue withRadix(Radix format) {
        if (!isComputed()) {
            return new IntegerValue(value, size, format);
        } else {
            return this;
        }
    }

// ARITHMETIC OPERATIONS

    private IntegerValue add(IntegerValue that) {
        return new IntegerValue(this.value + that.value, size);
    }

    private IntegerValue subtract(IntegerValue that) {
        return new IntegerValue(this.value - that.value, size);
    }

    private IntegerValue multiply(IntegerValue that) {
        return new IntegerValue(this.value * that.value, size);
    }

    /**
     * Unsigned 64-bit values are widened through BigInteger so a set top bit counts as magnitude
     * rather than sign; a zero divisor throws ArithmeticException on either path.
     */
    private IntegerValue divide(IntegerValue that) {
        if (size == IntegerSize.UNSIGNED_64_BIT) {
            BigInteger v = size.toUnsigned(BigInteger.valueOf(this.value));
            BigInteger u = size.toUnsigned(BigInteger.valueOf(that.value));
            return new IntegerValue(v.divide(u).longValue(), size);
        }
        // Long division truncates toward zero, so -7 / 2 gives -3.
        return new IntegerValue(this.value / that.value, size);
    }

    private IntegerValue modulo(IntegerValue that) {
        if (size == IntegerSize.UNSIGNED_64_BIT) {
            BigInteger v = size.toUnsigned(BigInteger.valueOf(this.value));
            BigInteger u = size.toUnsigned(BigInteger.valueOf(that.value));
            return new IntegerValue(v.mod(u).longValue(), size);
        }
        // Java's % takes the sign of the dividend, so -7 % 2 gives -1.
        return new IntegerValue(this.value % that.value, size);
    }

    private IntegerValue power(IntegerValue that) {
        long v = Maths.modPow(this.value, that.value, size);
        return new IntegerValue(v, size);
    }

    private IntegerValue bitwiseAnd(IntegerValue that) {
        return new IntegerValue(this.value & that.value, size);
    }

    private IntegerValue bitwiseOr(IntegerValue that) {
        return new IntegerValue(this.value | that.value, size);
    }

    private IntegerValue bitwiseXor(IntegerValue that) {
        return new IntegerValue(this.value ^ that.value, size);
    }

    private IntegerValue shiftLeftBy(IntegerValue that) {
        long p = Maths.shiftLeft(this.value, this.size, that.value);
        return new IntegerValue(p, size);
    }

    private IntegerValue shiftRightBy(IntegerValue that) {
        long p = Maths.shiftRight(this.value, this.size, that.value);
        return new IntegerValue(p, size);
    }

    /**
     * Sizes must match exactly; there is no widening between operands.
     */
    private void checkCompatible(IntegerValue that) {
        if (this.size != that.size) {
            throw new IllegalStateException("This integer size: " +
                    size + " is not compatible with that integer size: " + that.size);
        }
    }

    /**
     * Signed 8-bit -128 negates to 128, which truncate wraps back to -128; likewise negating
     * Long.MIN_VALUE gives itself.
     */
    public IntegerValue negate(Radix format) {
        return new IntegerValue(-value, size, format);
    }

    public IntegerValue square() {
        return multiply(this);
    }

    public IntegerValue onesComplement() {
        return new IntegerValue(~value, size);
    }

    public IntegerValue shiftLeftOne() {
        return new IntegerValue(value << 1, size);
    }

    public IntegerValue shiftRightOne() {
        // Signed sizes keep the sign bit with >>, while unsigned sizes shift in zero with >>>.
        long v = isSigned() ? value >> 1 : value >>> 1;
        return new IntegerValue(v, size);
    }

    public IntegerValue rollLeft() {
        long v = Maths.rotateLeft(value, size);
        return new IntegerValue(v, size);
    }

    public IntegerValue rollRight() {
        long v = Maths.rotateRight(value, size);
        return new IntegerValue(v, size);
    }

    public IntegerValue flipByte() {
        long v = Maths.byteSwap(value, size);
        return new IntegerValue(v, size);
    }

    public IntegerValue flipWord() {
        long v = Maths.wordSwap(value, size);
        return new IntegerValue(v, size);
    }

// ACCESS

    public IntegerSize getSize() { return size; }

    public boolean isSigned() { return size.isSigned(); }

    public boolean isNegative() { return isSigned() && value < 0; }

// DATA ACCESS

    @Override
    public String toString() { return format(value, size, Radix.DECIMAL); }

    @Override
    public String render(CalculatorCore ctx, AbstractState settings) { return renderText(ctx, settings, false); }

    /**
     * Text is ignored, so typed "-0", typed "0" and a computed zero of the same size are all
     * equal; hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof IntegerValue
                && this.size == ((IntegerValue) o).size
                && this.value == ((IntegerValue) o).value;
    }

    @Override
    public boolean isComputed() { return this.text == null; }

    @Override
    public boolean isError() { return "Error".equals(this.text); }

    @Override
    public int getRank() { return 0; }

    @Override
    public boolean isConstant() { return true; }

    /**
     * A typed value returns a copy with the same value and no text, so the parent is always
     * computed.
     */
    @Override
    public Expression getParent() { return isComputed() ? this : new IntegerValue(value, size); }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((size == null) ? 0 : size.hashCode());
        result = prime * result + (int) (value ^ (value >>> 32));
        return result;
    }

    public boolean isZero() { return value == 0; }

// EXPRESSION

    // The formatted text is cached per radix, grouping flag and separator.
    @Override
    public String renderText(CalculatorCore ctx, AbstractState settings, boolean grouping) {
        // settings must be a FormatState; anything else fails the cast.
        Radix format = ((FormatState) settings).getFormat();
        // Error text and a signed decimal "-0" are returned before the cache, so they keep their
        // exact spelling.
        if (isError()) return text;
        else if (format == Radix.DECIMAL && size.isSigned() && "-0".equals(text)) return text;
        else if (cachedText != null && lastRadix == format && lastSigned.booleanValue() == grouping && lastKey.equals(ctx.getSeparators())) {
            return cachedText;
        } else {
            lastRadix = format;
            lastSigned = grouping;
            lastKey = ctx.getSeparators();
            // The plain digits come from the static formatter, so apart from grouping the cached
            // text depends only on value, size and radix.
            cachedText = format(value, size, format);
            // Grouping is applied after the plain format.
            if (grouping) cachedText = NumberFormatter.groupDigits(cachedText, format);
            return cachedText;
        }
    }

    /**
     * Reports negativity whatever operation is asked about.
     */
    @Override
    public boolean contains(Operation op) { return isNegative(); }

    @Override
    public boolean matches(ExpressionOperator op) { return false; }

    @Override
    public boolean sameAs(Expression obj) { return equals(obj); }

    @Override
    public Expression replaceOperand(CalculatorCore ctx, Operation key) {
        Expression rv = this;
        Radix format = ctx.getFormat();
        switch (key) {
            case NEGATE:
                // Signed decimal zero toggles between "0" and "-0" as typed text, so the minus
                // sign can be entered before any digits.
                if (format == Radix.DECIMAL && size.isSigned() && this.isZero()) {
                    // A computed zero that is about to be overwritten starts a fresh entry as
                    // "-0".
                    if (isComputed() && ctx.isOverwriting()) {
                        rv = new IntegerValue("-0", size, format);
                    } else if ("0".equals(text)) {
                        rv = new IntegerValue("-0", size, format);
                    } else if ("-0".equals(text)) {
                        rv = new IntegerValue("0", size, format);
                    } else {
                        // Any other zero, such as a computed one when the context is not
                        // overwriting, is negated normally.
                        rv = negate(isComputed() ? null : format);
                    }
                } else {
                    // Typed values keep text in the current radix after negation; computed ones
                    // stay computed.
                    rv = negate(isComputed() ? null : format);
                }
                break;
            // Only typed text is shortened. Removing the last character of "5" or "-5" leaves ""
            // or "-", which the constructor turns into a computed zero.
            case BACKSPACE:
                if (!isComputed()) {
                    String s = text.substring(0, text.length() - 1);
                    rv = new IntegerValue(s, size, format);
                }
                break;
            default:
                try {
                    if (key.getKind().isTextInput()) {
                        // A key pressed after a computed value starts fresh digits instead of
                        // appending to them.
                        String s = isComputed() ? "" : text;
                        // For signed 8-bit decimal, "12" plus "8" gives "128", which fails the
                        // round trip; the exception is swallowed below and the value stays "12".
                        IntegerValue p = new IntegerValue(s + key.getText(), size, format);
                        // Text "Error" is refused here, so a key cannot turn the value into an
                        // error.
                        if (!p.isError()) {
                            rv = p;
                        }
                    }
                } catch (Exception e) {
                    // Do nothing
                }
        }
        return rv;
    }

    /**
     * Here this is the left operand, the mirror of withOperandAfter.
     */
    @Override
    public Expression replaceOperandAfter(CalculatorCore ctx, Operation key, Expression obj) {
        IntegerValue right = (IntegerValue) obj;
        checkCompatible(right);
        return applyBinary(key, this, right);
    }

    /**
     * Negation is shown as "-(X)"; every other operator uses its template.
     */
    @Override
    public String describe(ExpressionOperator op) {
        return (op == ExpressionOperator.EXP_NEGATE) ? "-(X)" : op.template;
    }
}
