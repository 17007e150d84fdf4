/*
 * Drives the calculator activity through Robolectric and checks what a user sees: the toolbar,
 * drawer and keypad at start, results in both input methods, the error state, shifted keys,
 * programmer mode, and state kept across a stop or a new process. Each test starts from the
 * activity that AppHarness has already set up and uses its press, key and idle helpers. The
 * private helpers reach the same paths a user would: useInputMethod writes the preference and
 * cycles the activity, newProcess destroys the activity and drops the static calculator before a
 * fresh setup, and drawerItem opens the drawer and clicks a row.
 */
package com.valralor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.navigation.NavItem;
import com.valralor.android.preferences.PrefsHelper;
import com.kxmanager.calc.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the activity with its toolbar, drawer and keypad; keys in both input methods and both
 * calculator modes; the calculator and the display page kept across a stop and a new process.
 */
public class AppStartTest extends AppHarness {

	@Test
	public void startsWithToolbarDrawerAndKeypad() {
		// The toolbar is the action bar, with the drawer indicator and no title.
		assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
		// Masking with 15 keeps only the four lowest display-option flags, so any flags above them
		// cannot change the result; 6 is the value those four bits must hold after the toolbar is
		// set up.
		assertEquals(6, activity.getSupportActionBar().getDisplayOptions() & 15);
		// RPN: the drawer leaves out the display section; "=" reads Enter.
		assertEquals(7, ((ListView) activity.findViewById(R.id.drawer_list)).getAdapter().getCount());
		assertEquals("Enter", text(key("MAIN_BUTTON_047")));
		assertEquals("STACK:01", text(R.id.status_bar));
	}

	@Test
	public void keysComputeInRpnAndAlgebraicMode() {
		// RPN trace: 2, Enter, 3, + leaves 5 as a finished result, which is shown with a trailing
		// dot; a number still being typed has no dot, as the "5" at the end of the next test
		// shows.
		press("MAIN_BUTTON_037", "MAIN_BUTTON_047", "MAIN_BUTTON_038", "MAIN_BUTTON_045");
		assertEquals("5.", text(R.id.single_display));
		useInputMethod("PRECEDENCE");
		assertEquals("=", text(key("MAIN_BUTTON_047")));
		// Algebraic trace: 2 + 3 × 4 = gives 14 only if × binds before +, because working strictly
		// left to right would give 20.
		press("MAIN_BUTTON_037", "MAIN_BUTTON_045", "MAIN_BUTTON_038", "MAIN_BUTTON_033", "MAIN_BUTTON_030",
				"MAIN_BUTTON_047");
		assertEquals("14.", text(R.id.single_display));
	}

	@Test
	public void errorRefusesOperatorsWithAMessageUntilANewNumber() {
		// An operator pressed while Error is shown is refused with a toast and the display keeps
		// Error; typing 5 starts a new entry, which is shown without a dot.
		press("MAIN_BUTTON_036", "MAIN_BUTTON_047", "MAIN_BUTTON_042", "MAIN_BUTTON_027");
		assertEquals("Error", text(R.id.single_display));
		press("MAIN_BUTTON_045");
		assertEquals(activity.getString(R.string.clear_error), ShadowToast.getTextOfLatestToast());
		assertEquals("Error", text(R.id.single_display));
		press("MAIN_BUTTON_031");
		assertEquals("5", text(R.id.single_display));
	}

	@Test
	public void shiftAndLongPressRunTheShiftedFunction() {
		// 9, shift, 012 gives 3. Later, 1 and 6 make 16 and a long press on 012 gives 4, the same
		// shifted function with no shift key. The plain 012 then turns that 4 into 16.
		press("MAIN_BUTTON_026", "MAIN_BUTTON_000", "MAIN_BUTTON_012");
		assertEquals("3.", text(R.id.single_display));
		press("MAIN_BUTTON_036", "MAIN_BUTTON_032");
		key("MAIN_BUTTON_012").performLongClick();
		idle();
		assertEquals("4.", text(R.id.single_display));
		// Shift is cleared after the shifted key.
		press("MAIN_BUTTON_012");
		assertEquals("16.", text(R.id.single_display));
	}

	@Test
	public void programmerModeShowsRadixRowsAndBitPanel() {
		drawerItem(NavItem.NAV_PROGRAMMER_MODE);
		// 1 then 9 makes decimal 19, which is 13 in HEX and 23 in OCT; the spacer views sit at odd
		// child indices, so the rows are read at 0, 2 and 4.
		press("MAIN_BUTTON_036", "MAIN_BUTTON_026");
		final ViewGroup radix = (ViewGroup) activity.findViewById(R.id.radix_stack);
		// HEX, DEC and OCT rows, top to bottom, with spacers between them.
		assertEquals("13", text(radix.getChildAt(0).findViewById(R.id.stack_entry)));
		assertEquals("19", text(radix.getChildAt(2).findViewById(R.id.stack_entry)));
		assertEquals("23", text(radix.getChildAt(4).findViewById(R.id.stack_entry)));
		final View bits = activity.findViewById(R.id.binaryBitsLSB);
		assertEquals(View.VISIBLE, bits.getVisibility());
		// The least significant group holds the low four bits of 0x13, so it reads 0011.
		assertEquals("0011", text(activity.findViewById(R.id.bit_group_1)));
		// Key 010 toggles the bit panel: the first press hides it and the second shows it again.
		press("MAIN_BUTTON_010");
		assertEquals(View.GONE, bits.getVisibility());
		press("MAIN_BUTTON_010");
		assertEquals(View.VISIBLE, bits.getVisibility());
	}

	@Test
	public void calculatorIsSavedOnStopAndRestoredInANewProcess() {
		press("MAIN_BUTTON_026", "MAIN_BUTTON_047", "MAIN_BUTTON_030");
		// Before the stop, 9 is on the stack and 4 is still being typed. It comes back as the
		// entry "4", without a dot, and + then adds it to 9 to give 13.
		newProcess();
		assertEquals("4", text(R.id.single_display));
		press("MAIN_BUTTON_045");
		assertEquals("13.", text(R.id.single_display));
	}

	/** The page is the pager's item, not its scroll state. */
	@Test
	public void displayPageIsReadSavedAndSwitchedByTheDrawer() {
		// RPN pins the stack page; the algebraic input method unlocks it there.
		useInputMethod("PRECEDENCE");
		// The shifted stack keys act on the stack page: R↓ and Drop, not blank.
		assertEquals("R↓", text(key("SHIFT_BUTTON_020")));
		// Only the saved state can set the page here, because the new activity is built from
		// scratch; it is expected back on page 1, the stack page.
		newProcess();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.calc_display_screen_pager);
		assertEquals(1, pager.getCurrentItem());
		drawerItem(NavItem.NAV_EXPRESSION_VIEW);
		// Idling for a second lets the page switch run its delayed and animated steps before the
		// pager is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, pager.getCurrentItem());
		// On the expression page the shifted stack key has no label.
		assertEquals("", text(key("SHIFT_BUTTON_020")));
	}

	/** Stores the input method as the settings screen does and returns to the activity. */
	private void useInputMethod(String method) {
		// commit writes the preference synchronously, so the restart that follows reads the new
		// value.
		PrefsHelper.getEditor().putString(activity.getString(R.string.RESTORE_INPUT_METHOD), method).commit();
		// The restart path runs onRestart and onResume, where the input method is read again.
		controller.pause().stop().restart().resume();
		idle();
	}

	/** Stops the activity and starts a new one, with the calculator gone as in a new process. */
	private void newProcess() {
		controller.pause().stop().destroy();
		// Clearing the static calculator means the new activity must restore it from what was
		// saved at stop, instead of reusing the live object.
		CalculatorActivity.calculator = null;
		controller = Robolectric.buildActivity(ValraLorActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/** Opens the drawer from the toolbar and clicks the row of the item. */
	private void drawerItem(NavItem item) {
		// Clicking the home item is the toolbar's drawer indicator, and it opens the drawer.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		final ListView list = (ListView) activity.findViewById(R.id.drawer_list);
		for (int i = 0; i < list.getCount(); i++) {
			// The adapter holds the NavItem constants themselves, so identity comparison finds the
			// row.
			if (list.getItemAtPosition(i) == item) {
				// performItemClick returns true only when an item-click listener handled the
				// click, so this fails if the row is not wired.
				assertTrue(list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i)));
			}
		}
		idle();
	}

	private static String text(View view) {
		// Every view passed here must be a TextView, or the cast throws.
		return ((TextView) view).getText().toString();
	}
}
