/*
 * Pins down finer engine rules behind the broad tests. These are formatting that follows later
 * setting changes, backspace that depends on the page the listener reports, and storing an empty
 * value. They also cover exact trig at full turns, real and complex roots of negatives, separate
 * rendering of complex values, a unit factor, and programmer radix, memory and wrapping. Every
 * test starts from a fresh calculator set to precedence mode by the constructor.
 */
package com.valralor.core;

import static com.valralor.command.Operation.*;
import static org.junit.Assert.*;

import com.valralor.command.CalcCommand;
import com.valralor.command.CalcMode;
import com.valralor.core.memory2.ValueEntry;
import com.valralor.units.Token;
import com.valralor.units.Unit;

import org.junit.Test;

/**
 * Rules the jobs rest on, where a fault would hide.
 */
public class EngineRulesTest extends FacadeHarness {

	public EngineRulesTest() {
		super(CalcMode.PRECEDENCE);
	}

	@Test
	public void resultsUseThePrecisionSetting() {
		// The default precision of 12 gives 0.333333333333 and the label STD:12.
		assertEquals("0.333333333333", press(NUM_1, DIVIDE, NUM_3, EQUALS));
		assertEquals("STD:12", calc.getModeLabel());
		// Changing precision reformats the X already shown, and the label pads the single digit
		// with a space.
		calc.setPrecision(3);
		assertEquals("0.333", calc.formatAt(0));
		assertEquals("STD:3 ", calc.getModeLabel());
	}

	@Test
	public void historyFollowsTheGroupingSetting() {
		press(NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, ADD, NUM_1, EQUALS);
		// 12345 + 1 = 12346, grouped with the harness's comma.
		assertEquals("12,346.", calc.getHistoryItem(0).result);
		// With ".X" the value shows no grouping, and the history item changes too, so items are
		// formatted from their value on each read.
		calc.setSeparators(".X");
		assertEquals("12346.", calc.formatAt(0));
		assertEquals("12346.", calc.getHistoryItem(0).result);
	}

	@Test
	public void backspaceStepsBackThroughTheTreeOnTheExpressionPage() {
		// X shows 3² = 9 while the expression keeps the pending 2 +.
		assertEquals("9.", press(NUM_2, ADD, NUM_3, SQUARE));
		assertEquals("2 + 3²", calc.getExpression());
		// On the expression page, backspace undoes the last step of the tree, the square, and goes
		// back to 3.
		assertEquals("3.", press(BACKSPACE));
		assertEquals("2 + 3", calc.getExpression());
		// With the listener reporting another page, backspace clears X to 0 instead, and the
		// expression shows a dimmed 0 in its place.
		expressionPage = false;
		assertEquals("0.", press(BACKSPACE));
		assertEquals("2 + <dim>0</dim>", calc.getExpression());
	}

	@Test
	public void storingTheEmptyValueEmptiesTheRegister() {
		ValueEntry store = new ValueEntry(MEMORY_STACK, "", 0);
		store.setIndex(3);
		// Storing 5 into register 3 makes the row removable.
		press(NUM_5, store);
		assertTrue(calc.getMemoryRows().get(3).removable);
		// After CLEAR_X the same store empties the register instead of keeping a zero.
		press(CLEAR_X, store);
		assertFalse(calc.getMemoryRows().get(3).removable);
	}

	@Test
	public void trigReducesFullTurns() {
		// Multiples of 180° give exactly 0 and −1, with no tiny rounding residue.
		assertEquals("0.", press(NUM_3, NUM_6, NUM_0, SINE));
		assertEquals("0.", press(NUM_5, NUM_4, NUM_0, SINE));
		assertEquals("-1.", press(NUM_5, NUM_4, NUM_0, COSINE));
		// Two presses from degrees reach the unit where 400 is a full turn.
		press(ANGLE_UNIT, ANGLE_UNIT);
		assertEquals("0.", press(NUM_4, NUM_0, NUM_0, SINE));
	}

	@Test
	public void negativeBaseRoots() {
		// An odd integer root of a negative stays real: ∛(−8) = −2.
		assertEquals("-2.", press(NUM_8, NEGATE, NTH_ROOT, NUM_3, EQUALS));
		// A 2.5th root gives the principal complex value: 8^0.4 ≈ 2.2974 at angle 180° / 2.5 =
		// 72°, so 2.2974·cos 72° ≈ 0.70993 and 2.2974·sin 72° ≈ 2.18495.
		assertEquals("0.709934626209<zwidth> </zwidth><med>+</med>2.184954111555i",
				press(NUM_8, NEGATE, NTH_ROOT, NUM_2, 十进制, NUM_5, EQUALS));
	}

	@Test
	public void complexExpressionAndDisplayAreRenderedApart() {
		calc.setSeparators(".X");
		calc.setEvalMode(CalcMode.RPN);
		// In RPN, EQUALS enters the pasted complex value, and the display keeps every digit
		// without grouping.
		String text = press(new CalcCommand(PASTE, "1234567.891+7654321.123i"), EQUALS);
		assertEquals("1234567.891<zwidth> </zwidth><med>+</med>7654321.123i", text);
		// The expression shows the same value dimmed and rounded to whole numbers, so it is
		// rendered apart from the display.
		assertEquals("<dim>1234568<zwidth> </zwidth><med>+</med>7654321i</dim>", calc.getExpression());
		assertEquals(text, calc.formatAt(0));
	}

	@Test
	public void joulePerCentimeterIsAHundredNewtons() {
		press(NUM_1);
		// 1 J/cm = 1 J / 0.01 m = 100 N, and the test fails if no Newton token is offered.
		for (Object item : calc.getConversions(Unit.FORCE_JoulePerCentimeter)) {
			Token token = (Token) item;
			if (token.upperBound == Unit.FORCE_Newton) {
				assertEquals("100.", token.label);
				return;
			}
		}
		fail();
	}

	@Test
	public void programmerDigitsFollowTheRadix() {
		calc.selectMode(1);
		// In programmer mode with the decimal radix, the 十进制 key and the A digit add nothing,
		// leaving 12.
		assertEquals("12", press(NUM_1, 十进制, NUM_2, NUM_A));
		// In octal 8 is no digit, so 1, 8, 7 gives 17.
		assertEquals("17", press(CLEAR_X, BASE_OCT, NUM_1, NUM_8, NUM_7));
	}

	@Test
	public void programmerMemoryPlusAndMinus() {
		calc.selectMode(1);
		assertEquals("7", press(NUM_7, MEMORY_PLUS));
		press(NUM_2, MEMORY_MINUS);
		assertEquals("5", calc.getMemoryRows().get(0).text);
		// Changing the width clears M and reports it through showMessage.
		press(INT_SIZE_U8);
		assertEquals("[Memory position M cleared.]", messages.toString());
		assertFalse(calc.hasMemoryValue());
	}

	@Test
	public void signedPowersWrapAtTheFullWidth() {
		calc.selectMode(1);
		press(INT_SIZE_S8);
		// Signed 8 bits wrap: 2^7 = 128 becomes −128 and 3^5 = 243 becomes 243 − 256 = −13, while
		// unsigned 8 bits keep 243.
		assertEquals("-128", press(NUM_2, POWER, NUM_7, EQUALS));
		assertEquals("-13", press(NUM_3, POWER, NUM_5, EQUALS));
		press(INT_SIZE_U8);
		assertEquals("243", press(NUM_3, POWER, NUM_5, EQUALS));
	}
}
