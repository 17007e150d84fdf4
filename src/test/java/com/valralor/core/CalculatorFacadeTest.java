/*
 * Drives a CalculatorFacade end to end through FacadeHarness, with one scenario per engine job.
 * The jobs are number entry, the three evaluation modes, stack handling, scientific, complex,
 * fraction and DMS math, constants, programmer integers, memory, history, statistics, unit
 * conversion, formatting, paste, error recovery and serialization. Each test sends Operation keys,
 * CalcCommand or ValueEntry objects through press, which feeds accepts in order and returns the
 * formatted X, so every assertion checks display text. Whole results end in a point, as in 150.,
 * while a number still being keyed shows without one.
 */
package com.valralor.core;

import static com.valralor.command.Operation.*;
import static org.junit.Assert.*;

import com.valralor.calc.state.MutableSettings;
import com.valralor.command.AngleMode;
import com.valralor.command.CalcCommand;
import com.valralor.command.CalcMode;
import com.valralor.core.memory.RegisterRow;
import com.valralor.core.memory2.ValueEntry;
import com.valralor.units.Constant;
import com.valralor.units.StatisticRow;
import com.valralor.units.Token;
import com.valralor.units.Unit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Test;

/**
 * One test per job of the engine, fed through the facade with the keys and commands the
 * activity and its dialogs send.
 */
public class CalculatorFacadeTest extends FacadeHarness {

	@Test
	public void numberEntryTakesPointExponentSignAndDelete() {
		// Keys go in as typed: the 5 lands after the point and EEX opens the exponent, so the text
		// stays in entry form 1.5E3 with no trailing point.
		assertEquals("1.5E3", press(NUM_1, 十进制, NUM_5, EEX, NUM_3));
		// NEGATE during exponent entry flips the exponent's sign, not the mantissa's.
		assertEquals("1.5E-3", press(NEGATE));
		// Backspace deletes only the last exponent digit and leaves the E open for a new one.
		assertEquals("1.5E", press(BACKSPACE));
		// The exponent becomes 2, so EQUALS commits 1.5E2 = 150 and the display gains its trailing
		// point.
		assertEquals("150.", press(NUM_2, EQUALS));
		assertEquals("0.", press(CLEAR_X));
	}

	@Test
	public void algebraicEntryFollowsPrecedenceParenthesesAndRepeatsEquals() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// Precedence mode multiplies first: 2 + (3 × 4) = 14.
		assertEquals("14.", press(NUM_2, ADD, NUM_3, MULTIPLY, NUM_4, EQUALS));
		// A bare EQUALS repeats the last operator with its operand: 14 × 4 = 56.
		assertEquals("56.", press(EQUALS));
		assertEquals("9.", press(PARENTH_OPEN, NUM_1, ADD, NUM_2, PARENTH_CLOSE, MULTIPLY, NUM_3, EQUALS));
		// PERCENT takes 10 percent of the left operand, 200 × 0.10 = 20, so the sum is 220.
		assertEquals("220.", press(NUM_2, NUM_0, NUM_0, ADD, NUM_1, NUM_0, PERCENT, EQUALS));
	}

	@Test
	public void simpleModeWorksLeftToRight() {
		calc.setEvalMode(CalcMode.SIMPLE);
		// Left to right: (2 + 3) × 4 = 20, against 14 in precedence mode.
		assertEquals("20.", press(NUM_2, ADD, NUM_3, MULTIPLY, NUM_4, EQUALS));
	}

	@Test
	public void rpnStackEntersSwapsDropsAndRolls() {
		// No mode is set here, and in the default one EQUALS enters 2 onto the stack and ADD
		// combines it with the typed 3.
		assertEquals("5.", press(NUM_2, EQUALS, NUM_3, ADD));
		press(CLEAR_STACK, NUM_1, EQUALS, NUM_2, EQUALS, NUM_3);
		// X is still being typed, hence 3 without a point, above Y = 2 and Z = 1.
		assertEquals("3 2. 1.", stack());
		// 交换 exchanges X and Y, which also commits the typed 3.
		press(交换);
		assertEquals("2. 3. 1.", stack());
		// ROLL_DOWN shifts each level down one and wraps the bottom value round to X, and ROLL_UP
		// undoes it.
		press(ROLL_DOWN);
		assertEquals("3. 1. 2.", stack());
		press(ROLL_UP);
		assertEquals("2. 3. 1.", stack());
		// 降序 removes X, so the 2 is gone and the stack shrinks to two levels.
		press(降序);
		assertEquals("3. 1.", stack());
		// With argument 1 the command pushes a copy of level 1, the 1., onto X, growing the stack
		// to three.
		press(new CalcCommand(复制, 1));
		assertEquals("1. 3. 1.", stack());
		// REMOVE_STACK with 1 deletes level 1, the 3, and leaves X and the old Z.
		press(new CalcCommand(REMOVE_STACK, 1));
		assertEquals("1. 1.", stack());
	}

	@Test
	public void scientificFunctionsAndTrigInEachAngleUnit() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// The default angle unit is degrees: sin 30° = 0.5.
		assertEquals("0.5", press(NUM_3, NUM_0, SINE));
		// 2^10 = 1024, shown with the comma grouping the harness sets.
		assertEquals("1,024.", press(NUM_2, POWER, NUM_1, NUM_0, EQUALS));
		assertEquals("120.", press(NUM_5, FACTORIAL));
		assertEquals("4.", press(NUM_1, NUM_6, SQRT));
		assertEquals("2.", press(NUM_1, NUM_0, NUM_0, LOG_10));
		// ANGLE_UNIT cycles the unit, and one press from the default reaches radians.
		press(ANGLE_UNIT);
		assertEquals("RAD", calc.getAngleUnit().getSymbol());
		assertEquals("1.", press(CONST_PI, DIVIDE, NUM_2, EQUALS, SINE));
		press(ANGLE_UNIT);
		// A second press reaches the unit where 100 is a right angle, the gradian, so sin 100 = 1.
		assertEquals("1.", press(NUM_1, NUM_0, NUM_0, SINE));
		// HYPERBOLIC switches the functions to their hyperbolic forms: sinh 1 ≈ 1.175201193644.
		press(ANGLE_UNIT, HYPERBOLIC);
		assertEquals("1.175201193644", press(NUM_1, SINE));
		assertTrue(calc.getExpression().contains("<small>h</small>"));
		// ARCSINE is hyperbolic here too: asinh(−10^8) = −ln(10^8 + √(10^16 + 1)) ≈
		// −19.11382792451, which checks accuracy far from zero.
		assertEquals("-19.11382792451", press(NUM_1, NUM_0, NUM_0, NUM_0, NUM_0, NUM_0, NUM_0, NUM_0, NUM_0, NEGATE, ARCSINE));
	}

	@Test
	public void complexNumbers() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// √(−4) gives the complex 2i instead of an error.
		assertEquals("2i", press(NUM_4, NEGATE, SQRT));
		// COMPLEX_RECT after 4 makes it imaginary, so 3 + 4i has modulus √(9 + 16) = 5.
		assertEquals("5.", press(NUM_3, ADD, NUM_4, COMPLEX_RECT, EQUALS, ABSOLUTE));
		// COMPLEX_RECT with no digit typed stands for i itself: (1 + i)(1 − i) = 1 − i² = 2.
		assertEquals("2.", press(PARENTH_OPEN, NUM_1, ADD, COMPLEX_RECT, PARENTH_CLOSE, MULTIPLY,
				PARENTH_OPEN, NUM_1, SUBTRACT, COMPLEX_RECT, PARENTH_CLOSE, EQUALS));
		// COMPLEX_POLAR pairs modulus 2 with angle 90 in degrees, and COMPLEX_ARGUMENT reads the
		// 90 back.
		assertEquals("90.", press(NUM_2, COMPLEX_POLAR, NUM_9, NUM_0, EQUALS, COMPLEX_ARGUMENT));
	}

	@Test
	public void fractions() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// Fraction entry: 1/3 + 1/6 = 1/2, rendered with sup and small markup.
		assertEquals("<sup>1</sup>/<small>2</small>", press(NUM_1, FRACTION, NUM_3, ADD, NUM_1, FRACTION, NUM_6, EQUALS));
		// FRACTION on a decimal result converts it: 0.75 becomes 3/4.
		assertEquals("<sup>3</sup>/<small>4</small>", press(NUM_0, 十进制, NUM_7, NUM_5, EQUALS, FRACTION));
	}

	@Test
	public void degreesMinutesSeconds() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// DMS turns 1.5 into 1° 30′ 0.0″, and a second press converts it back to decimal.
		assertEquals("1°30'0.0\"", press(NUM_1, 十进制, NUM_5, EQUALS, DMS));
		assertEquals("1.5", press(DMS));
	}

	@Test
	public void piEulerAndPhysicalConstants() {
		// Each constant is pushed onto the stack rather than replacing X, so the stack check below
		// sees all four.
		assertEquals("3.14159265359", press(CONST_PI));
		assertEquals("2.718281828459", press(CONST_E));
		// Physical constants come in through a CalcCommand that carries the Constant.
		assertEquals("299,792,458.", press(new CalcCommand(CONST, Constant.SPEED_OF_LIGHT)));
		assertEquals("6.62607015E-34", press(new CalcCommand(CONST, Constant.PLANCK)));
		// The last constant pushed is X and the first is deepest.
		assertEquals("6.62607015E-34 299,792,458. 2.718281828459 3.14159265359", stack());
	}

	@Test
	public void programmerMode() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// Mode 1 is programmer mode, where values are integers with a radix and a width.
		calc.selectMode(1);
		assertTrue(calc.isProgrammerMode());
		// 15 typed in decimal shows as F after switching to hex.
		assertEquals("F", press(NUM_1, NUM_5, BASE_HEX));
		// The label joins the radix name and the width, which is S64 before any width is chosen.
		assertEquals("十六进制 : S64", calc.getModeLabel());
		press(INT_SIZE_U8);
		// F + 1 = 16, which is 10 in hex under the unsigned 8-bit width.
		assertEquals("10", press(ADD, NUM_1, EQUALS));
		// In binary, after CLEAR_X, the BIT_GROUP command with 3 leaves 1000, which is 8, a single
		// bit at position 3.
		assertEquals("1000", press(BASE_BIN, CLEAR_X, new CalcCommand(BIT_GROUP, 3)));
		press(BASE_DEC, INT_SIZE_S8);
		// Under signed 8 bits in decimal: 12 AND 10 = 1100 & 1010 = 1000 = 8.
		assertEquals("8", press(NUM_1, NUM_2, BITWISE_AND, NUM_1, NUM_0, EQUALS));
		// 12 OR 3 = 1100 | 0011 = 1111 = 15.
		assertEquals("15", press(NUM_1, NUM_2, BITWISE_OR, NUM_3, EQUALS));
		// 5 XOR 3 = 101 ^ 011 = 110 = 6.
		assertEquals("6", press(NUM_5, BITWISE_XOR, NUM_3, EQUALS));
		// NOT 5 in two's complement is −5 − 1 = −6.
		assertEquals("-6", press(NUM_5, NOT));
		// 1 shifted left by 3 places is 8, while BIT_SHIFT_1_L and BIT_SHIFT_1_R shift by one
		// place, 3 to 6 and back to 3.
		assertEquals("8", press(NUM_1, BIT_SHIFT_X_L, NUM_3, EQUALS));
		assertEquals("6", press(NUM_3, BIT_SHIFT_1_L));
		assertEquals("3", press(BIT_SHIFT_1_R));
		// In 8 bits −64 is 11000000, and rolling left moves the top bit to the bottom: 10000001 =
		// −127.
		assertEquals("-127", press(NUM_6, NUM_4, NEGATE, BIT_ROLL_L));
		// Rolling 00000001 right puts the bit on top: 10000000 = −128.
		assertEquals("-128", press(NUM_1, BIT_ROLL_R));
	}

	@Test
	public void memoryRegisters() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// M+ and M− act on register M: 7 + 3 − 2 = 8.
		press(NUM_7, MEMORY_PLUS, NUM_3, MEMORY_PLUS, NUM_2, MEMORY_MINUS);
		assertTrue(calc.hasMemoryValue());
		// Row 0 of the register list is M.
		assertEquals("8.", calc.getMemoryRows().get(0).text);
		// The text given to the entry is not what gets stored: pressing it stores the current X
		// into the register chosen by setIndex.
		ValueEntry store = new ValueEntry(MEMORY_STACK, calc.formatAt(0), 0);
		store.setIndex(4);
		press(NUM_4, NUM_2, store);
		RegisterRow row = calc.getMemoryRows().get(4);
		// Row 4 shows its index as label and the stored 42, and it turns removable once it holds a
		// value.
		assertEquals("4 42. true", row.label + " " + row.text + " " + row.removable);
		ValueEntry recall = new ValueEntry(MEMORY_RECALL, "Recall Memory", null);
		recall.setIndex(4);
		// Recall copies register 4 into X after X was cleared.
		assertEquals("42.", press(CLEAR_X, recall));
		// MEMORY_REMOVE empties just register 4.
		press(new ValueEntry(MEMORY_REMOVE, null, null, 4));
		assertFalse(calc.getMemoryRows().get(4).removable);
		// MEMORY_CLEAR with 0 clears M.
		press(new ValueEntry(MEMORY_CLEAR, null, null, 0));
		assertFalse(calc.hasMemoryValue());
		// After register 4 is filled again, MEMORY_CLEAR with −1 empties it too, so −1 also
		// reaches the numbered registers.
		press(store, new ValueEntry(MEMORY_CLEAR, null, null, -1));
		assertFalse(calc.getMemoryRows().get(4).removable);
	}

	@Test
	public void historyRecordsRecallsAndClears() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// Each EQUALS in precedence mode adds one history item: 2 + 3 = 5 and 6 × 7 = 42.
		press(NUM_2, ADD, NUM_3, EQUALS, NUM_6, MULTIPLY, NUM_7, EQUALS);
		assertEquals(2, calc.getHistorySize());
		// Item 0 is the older calculation, and its expression text ends with " = ", so it joins
		// straight onto the result.
		assertEquals("2 + 3 = 5.", calc.getHistoryItem(0).expression + calc.getHistoryItem(0).result);
		// The 历史 command with index 0 puts item 0's result into X on an emptied stack.
		assertEquals("5.", press(CLEAR_STACK, new CalcCommand(历史, 0)));
		// The third argument picks history item 1, the 42, and setIndex picks register 2.
		ValueEntry toMemory = new ValueEntry(MEMORY_HISTORY, "", 1);
		toMemory.setIndex(2);
		press(toMemory);
		assertEquals("42.", calc.getMemoryRows().get(2).text);
		press(CLEAR_HISTORY);
		assertEquals(0, calc.getHistorySize());
	}

	@Test
	public void statisticsOfTheStack() {
		// The stack holds 2, 4 and 9, all real, which getStatistics works on.
		press(NUM_2, EQUALS, NUM_4, EQUALS, NUM_9);
		assertTrue(calc.isStackReal());
		List rows = calc.getStatistics();
		// 15 rows come back, and row 5 is the mean, (2 + 4 + 9) / 3 = 5.
		assertEquals(15, rows.size());
		StatisticRow mean = (StatisticRow) rows.get(5);
		assertEquals("算术平均值 5.", mean.getTypeName() + " " + mean.getName());
		assertEquals("13.", ((StatisticRow) rows.get(11)).getName());
		// Giving the row the STATISTIC operation makes it a command, and pressing it pushes its
		// value, 5, above the three inputs.
		mean.setOperation(STATISTIC);
		press(mean);
		assertEquals("5. 9. 4. 2.", stack());
	}

	@Test
	public void unitConversion() {
		press(NUM_1, NUM_2);
		// The conversions list the current X, 12, in other units, each as a Token whose upperBound
		// is the target unit.
		List tokens = calc.getConversions(Unit.DISTANCE_Inch);
		Token centimeters = (Token) tokens.get(2);
		assertEquals(Unit.DISTANCE_Centimeter, centimeters.upperBound);
		// 12 in × 2.54 = 30.48 cm.
		assertEquals("30.48", centimeters.label);
		// setValue turns the token into a CONVERT_UNIT command, which replaces X with the
		// converted value and logs one history item.
		centimeters.setValue(CONVERT_UNIT);
		assertEquals("30.48", press(centimeters));
		assertEquals(1, calc.getHistorySize());
	}

	@Test
	public void notationAndPrecision() {
		// Precision 3 limits the digits of the fixed, scientific and engineering forms, while
		// standard still shows 12,345.67 in full.
		calc.setPrecision(3);
		press(NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, 十进制, NUM_6, NUM_7, EQUALS);
		assertEquals("12,345.67", calc.formatAt(0));
		String[] expected = { "12,345.670", "1.235E4", "12.35E3", "12,345.67" };
		// nextTerminal cycles the display: fixed 12,345.670, scientific 1.235E4, engineering
		// 12.35E3 with an exponent that is a multiple of 3, then back to standard.
		for (String text : expected) {
			calc.setDisplayMode(AngleMode.nextTerminal(calc.getDisplayMode()));
			assertEquals(text, calc.formatAt(0));
		}
		calc.setDisplayMode(AngleMode.FIXED);
		// The label pads a one-digit precision with a space.
		assertEquals("FIX:3 ", calc.getModeLabel());
		// The previews format X once for each precision from 0 to 12, so entry 1 has one decimal,
		// 12,345.7.
		List<String> texts = calc.getPrecisionPreviews();
		assertEquals(13, texts.size());
		assertEquals("12,345.7", texts.get(1));
	}

	@Test
	public void paste() {
		// Pasted text is read with the current separators, so the comma counts as grouping.
		assertEquals("1,234.5", press(new CalcCommand(PASTE, "1,234.5")));
		// A slash makes a fraction and a trailing i makes a complex number.
		assertEquals("<sup>3</sup>/<small>4</small>", press(new CalcCommand(PASTE, "3/4")));
		assertEquals("2<zwidth> </zwidth><med>+</med>3i", press(new CalcCommand(PASTE, "2+3i")));
		// Text that reads as no number shows Error.
		assertEquals("Error", press(new CalcCommand(PASTE, "xyz")));
	}

	@Test
	public void errorStateSwallowsOperatorsUntilANewNumber() {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// 1 ÷ 0 shows Error.
		assertEquals("Error", press(NUM_1, DIVIDE, NUM_0, EQUALS));
		assertTrue(calc.isErrorShown());
		// While the error shows, operators and functions change nothing.
		assertEquals("Error", press(ADD, SINE, EQUALS));
		// A digit starts a new number and ends the error state, after which arithmetic resumes: 5
		// + 2 = 7.
		assertEquals("5", press(NUM_5));
		assertEquals("7.", press(ADD, NUM_2, EQUALS));
	}

	@Test
	public void survivesSerialization() throws Exception {
		calc.setEvalMode(CalcMode.PRECEDENCE);
		// Leaves one history item, 5 in M, and a pending 4 × waiting for its second operand.
		press(NUM_2, ADD, NUM_3, EQUALS, MEMORY_PLUS, NUM_4, MULTIPLY);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole facade goes through Java serialization, and calc is replaced so that later
		// presses reach the copy.
		new ObjectOutputStream(bytes).writeObject(calc);
		calc = (MutableSettings) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// The copy gets the harness as its listener before it is used.
		calc.setListener(this);
		assertEquals("2 + 3 = 5.", calc.getHistoryItem(0).expression + calc.getHistoryItem(0).result);
		assertEquals("5.", calc.getMemoryRows().get(0).text);
		// The pending 4 × survived the round trip: 4 × 5 = 20.
		assertEquals("20.", press(NUM_5, EQUALS));
	}
}
