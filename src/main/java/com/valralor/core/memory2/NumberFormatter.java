package com.valralor.core.memory2;

import com.valralor.command.AngleMode;
import com.valralor.command.Radix;
import com.valralor.units.Maths;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Wrapper for the DecimalFormat class that formats within a maximum number of
 * digits.
 *
 */
public class NumberFormatter {

	private static final BigDecimal HUNDRED = new BigDecimal("100");

	private static String decimalSeparator = ".";

	private static String groupingSeparator = ",";

	private static String separators = ".,";

	private static boolean groupingEnabled = true;

	private static DecimalFormatSymbols defaultSymbols = getDefaultSymbols();

	/**
	 * Field initialisers run in declaration order, so this must stay below the separator fields it
	 * reads, giving "." and "," until setSeparators is called.
	 */
	private static DecimalFormatSymbols symbols = getSymbols();

	private static DecimalFormat formatter = new DecimalFormat();

	/**
	 * Formats the supplied Number according to the current decimal separator.
	 * Standard and fixed notation are used, or a scientific notation when the
	 * value does not fit.
	 *
	 * @param value Number to be formatted
	 * @param mode display mode (STD, FIX, SCI or ENG)
	 * @param maxDigits maximum number of digits to show after the decimal point
	 * @return formatted Number
	 */
	public static String format(double value, AngleMode mode, int maxDigits, int maxWholeDigits,
			boolean grouping, boolean alwaysShowDecimal) {
		// Always uses the symbols for the current user separators, rebuilt after setSeparators.
		return formatWith(value, mode, maxDigits, maxWholeDigits, grouping, alwaysShowDecimal, getSymbols());
	}

	private static String formatWith(double value, AngleMode mode, int maxDigits, int maxWholeDigits,
			boolean grouping, boolean alwaysShowDecimal, DecimalFormatSymbols symbols) {
		double dval = StrictMath.abs(value);

		// Fraction digits are capped one below the whole-digit limit so at least one whole digit
		// remains.
		int maxWDigits = maxWholeDigits - 1;

		if (maxDigits > maxWDigits) {
			maxDigits = maxWDigits;
		}

		// Example: maxWholeDigits 12 and maxDigits 10 give top 1E12 and bottom 1E-5, since (10 +
		// 1) / 2 is 5 in integer division.
		double top = Double.parseDouble("1E" + maxWholeDigits);
		double bottom = Double.parseDouble("1E-" + ((maxDigits + 1) / 2));

		if (mode == AngleMode.STANDARD && (dval >= top || (dval > 0 && dval < bottom))) {
			mode = AngleMode.SHORT_SCIENTIFIC;
		} else if (mode == AngleMode.FIXED && dval >= top) {
			mode = AngleMode.SCIENTIFIC;
		}

		// Each whole digit past the first takes one fraction digit, e.g. 12345 with maxWholeDigits
		// 12 leaves at most 7, for 12 digits in all.
		if (mode == AngleMode.FIXED || mode == AngleMode.STANDARD) {
			while (maxWDigits > 0 && dval >= 10) {
				maxDigits = StrictMath.min(maxDigits, --maxWDigits);
				dval /= 10;
			}
		}

		// Every call resets symbols, pattern and flags on the one shared formatter, so no setting
		// carries over from an earlier call.
		formatter.setDecimalFormatSymbols(symbols);
		formatter.applyPattern(mode.getPattern(maxDigits));
		formatter.setDecimalSeparatorAlwaysShown(alwaysShowDecimal);
		formatter.setGroupingUsed(grouping);
		formatter.setGroupingSize(3);

		String formatted = null;

		if (mode == AngleMode.STANDARD || mode == AngleMode.FIXED) {
			double rounded = Maths.roundTo(value, maxDigits, RoundingMode.HALF_UP);
			formatted = formatter.format(rounded);
		} else {
			// Two extra digits are formatted first so the mantissa can be rounded HALF_UP by
			// BigDecimal, not by the formatter.
			formatter.applyPattern(mode.getPattern(maxDigits + 2));
			String[] split = formatter.format(value).split("E");

			String exponent = split[1];
			char decSep = symbols.getDecimalSeparator();

			// BigDecimal only accepts '.', but the formatter emits the user's decimal separator.
			BigDecimal decimal = new BigDecimal(split[0].replace(decSep, '.'));
			int newMaxDigits = maxDigits;

			// A mantissa of 10 or more spends one or two digits on its whole part, leaving fewer
			// for the fraction.
			if (mode == AngleMode.ENGINEERING) {
				if (decimal.abs().compareTo(HUNDRED) >= 0) {
					newMaxDigits -= 2;
				} else if (decimal.abs().compareTo(BigDecimal.TEN) >= 0) {
					newMaxDigits -= 1;
				}
			}

			decimal = decimal.setScale(newMaxDigits, RoundingMode.HALF_UP);
			double rounded = decimal.doubleValue();

			formatter.applyPattern(mode.getPattern(maxDigits));

			// Rounding can carry the mantissa past its range, e.g. 9.996E3 to 10.00, which
			// reformats as 1.00E1, so the two exponents are added to give E4.
			String[] reformatted = formatter.format(rounded).split("E");

			if (alwaysShowDecimal && reformatted[0].indexOf(decSep) < 0) {
				reformatted[0] = reformatted[0] + decSep;
			}

			int power = Integer.parseInt(exponent) + Integer.parseInt(reformatted[1]);
			formatted = reformatted[0] + "E" + power;
		}

		return formatted;
	}

	/**
	 * Changes the separators to match the user's preference.
	 *
	 * @param separators String containing separators where the first character
	 *            is the decimal separator and the second character is the
	 *            grouping separator
	 */
	public static void setSeparators(String separators) {
		NumberFormatter.separators = separators;
		NumberFormatter.decimalSeparator = separators.substring(0, 1);
		NumberFormatter.groupingSeparator = separators.substring(1, 2);
		// A grouping character of "X" turns grouping off.
		NumberFormatter.groupingEnabled = !groupingSeparator.equals("X");
		// Cleared so getSymbols rebuilds them with the new separators on next use.
		NumberFormatter.symbols = null;
	}

	/**
	 * Converts the decimal separator in a number to the current user locale.
	 *
	 * @param formatted
	 * @return formatted String representation
	 */
	public static String localizeDecimal(String formatted) {
		return formatted.replace(".", decimalSeparator);
	}

	public static String stripGrouping(String formatted, Radix radix) {

		if (groupingEnabled) {
			String separator = radix == Radix.DECIMAL ? groupingSeparator : " ";
			// The backslash makes a separator such as '.' match literally in the regex.
			formatted = formatted.replaceAll("(\\" + separator + ")", "");
		}

		formatted = formatted.replace(decimalSeparator, ".");

		// A trailing separator is dropped, e.g. "12." becomes "12".
		if (formatted.endsWith(".")) {
			formatted = formatted.substring(0, formatted.length() - 1);
		}

		return formatted;
	}

	/*
	 * Insert grouping separators into a formatted representation according to
	 * the user locale.
	 */
	private static String insertGrouping(String formatted, Radix radix, int size, String separator, String decimal) {

		StringBuilder builder = new StringBuilder(formatted);
		int digits = 1;
		int start = 0;

		// Decimal may be null only for non-decimal radixes, as this check comes first.
		if (radix != Radix.DECIMAL) {
			start = formatted.length() - 1;
		} else if (formatted.contains(decimal)) {
			start = formatted.indexOf(decimal) - 1;
		} else if (formatted.contains("E")) {
			start = formatted.indexOf("E") - 1;
		} else {
			start = formatted.length() - 1;
		}

		// Walks left from the last whole digit, stopping at the start or a minus sign; inserting
		// at start leaves the indexes still to visit unchanged, e.g. "1234567.5" becomes
		// "1,234,567.5".
		while (start > 0 && builder.charAt(start - 1) != '-') {
			if ((digits % size) == 0) {
				builder.insert(start, separator);
			}

			digits++;
			start--;
		}

		return builder.toString();
	}

	/**
	 * Negates an ASCII representation of a Number.
	 *
	 * @param formatted String containing formatted Number
	 * @param scientific whether the exponent is negated instead
	 * @return negated Number
	 */
	public static String negate(String formatted, boolean scientific) {

		// In scientific mode only the exponent sign flips, e.g. "1.5E3" becomes "1.5E-3".
		if (scientific && formatted.contains("E")) {
			int eIdx = formatted.indexOf("E");
			String mantissa = formatted.substring(0, eIdx + 1);
			String exponent = formatted.substring(eIdx + 1);
			formatted = exponent.startsWith("-") ? mantissa + exponent.substring(1) : mantissa + "-" + exponent;
		} else {
			formatted = formatted.startsWith("-") ? formatted.substring(1) : "-" + formatted;
		}

		return formatted;
	}

	/**
	 * Since only one instance of the DecimalFormatSymbols is required, and as
	 * there appears to be a creation 'overhead' the same instance is used for
	 * each invocation of the initialiser.
	 *
	 * @return <code>DecimalFormatSymbols</code> instance.
	 */
	public static DecimalFormatSymbols getDefaultSymbols() {
		// These symbols stay fixed to '.' and ',' whatever separators the user chose.
		if (defaultSymbols == null) {
			defaultSymbols = new DecimalFormatSymbols(Locale.US);
			defaultSymbols.setDecimalSeparator('.');
			defaultSymbols.setGroupingSeparator(',');
			defaultSymbols.setMinusSign('-');
		}

		return defaultSymbols;
	}

	/**
	 * Count the number of digits in a formatted value (scientific notation is
	 * ignored, including the exponent).
	 *
	 * @param formatted represented value
	 * @return number of digits
	 */
	public static int countDigits(String formatted) {

		// Only digits before the exponent count, e.g. "-1,234.5E6" gives 5.
		int digits = 0;

		for (int i = 0; i < formatted.length(); i++) {
			switch (formatted.charAt(i)) {
			case 'E':
			case 'e':
				return digits;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				digits++;
				break;
			default:
				break;
			}
		}

		return digits;
	}

	public static String getSeparators() {
		return separators;
	}

	public static String groupDigits(String formatted, Radix radix) {

		if (groupingEnabled) {
			switch (radix) {
			case HEXADECIMAL:
			case BINARY:
				formatted = insertGrouping(formatted, radix, 4, " ", null);
				break;
			case OCTAL:
				formatted = insertGrouping(formatted, radix, 3, " ", null);
				break;
			case DECIMAL:
				formatted = insertGrouping(formatted, radix, 3, groupingSeparator, decimalSeparator);
				break;
			default:
				break;
			}
		}

		return formatted;
	}

	/**
	 * Indicates whether number grouping is enabled based on the current
	 * separators string.
	 *
	 * @return <code>true</code> if grouping is used
	 */
	public static boolean isGroupingEnabled() {
		return groupingEnabled;
	}

	/*
	 * Since only one instance of the DecimalFormatSymbols is required, and as
	 * there appears to be a creation 'overhead' the same instance is used for
	 * each invocation of the initialiser.
	 */
	private static DecimalFormatSymbols getSymbols() {
		if (symbols == null) {
			symbols = new DecimalFormatSymbols(Locale.US);
			symbols.setDecimalSeparator(decimalSeparator.charAt(0));
			symbols.setGroupingSeparator(groupingSeparator.charAt(0));
			symbols.setMinusSign('-');
		}

		return symbols;
	}

}
