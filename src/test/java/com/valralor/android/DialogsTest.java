/*
 * Opens each dialog of the calculator the way a user would, through a key, a toolbar item or the ⋮
 * popup, and then works it through its list rows, buttons and long-press popups. Every check reads
 * the dialog that is currently open through dialog() from AppHarness. So each step depends on the
 * one before it having opened or closed the right dialog. Rows are built fresh from the list
 * adapter rather than taken from laid-out children. Long presses call the list's listener directly
 * and then pick from the latest popup window by its label. memory() opens MR, reads the ten
 * registers and closes the dialog again, so it can be called between other steps.
 */
package com.valralor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.dialog.AboutDialog;
import com.valralor.android.navigation.NavItem;
import com.kxmanager.calc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The dialogs, each opened from the start by its key, toolbar item or ⋮ entry and worked through
 * its own rows, buttons and long-press popups.
 */
public class DialogsTest extends AppHarness {

	/**
	 * Key tags used by more than one test; the names follow from the results the tests check.
	 */
	private static final String ONE = "MAIN_BUTTON_036", TWO = "MAIN_BUTTON_037", THREE = "MAIN_BUTTON_038",
			FIVE = "MAIN_BUTTON_031", ENTER = "MAIN_BUTTON_047", SHIFT = "MAIN_BUTTON_000", COMPLEX = "MAIN_BUTTON_018";

	@Test
	public void stackRollsDropsCopiesToXAndLongPressActs() {
		// The stack after 1 Enter 2 Enter 3 reads bottom to top, with 3 still being typed and so
		// shown without a dot.
		press(ONE, ENTER, TWO, ENTER, THREE);
		menu(R.id.ai_stack);
		assertEquals("1.|2.|3", stack());
		click(R.id.stackview_button_roll_up);
		// Roll up moves the bottom value 1 to the top; roll down then undoes it, and drop removes
		// 3, leaving 1 and 2.
		assertEquals("2.|3.|1.", stack());
		click(R.id.stackview_button_roll_down);
		click(R.id.stackview_button_drop);
		assertEquals("1.|2.", stack());
		// Later steps address the same list position y, even as the stack under it changes.
		int y = list(R.id.stackview_list).getCount() - 2;
		tap(R.id.stackview_list, y);
		// Tapping the row that holds 1 copies it to X, so the stack becomes 1, 2, 1, as the
		// copy-all result confirms.
		assertEquals("1.", text(R.id.single_display));
		// The long presses that follow need the stack dialog open, and it is reached again through
		// a click on the display.
		activity.findViewById(R.id.single_display).performClick();
		idle();
		// After the push, row y holds 2, so copy gives "2." and copy-all lists all three values,
		// each followed by a newline.
		longPress(R.id.stackview_list, y, R.string.contextual_action_copy);
		assertEquals("2.", clip());
		longPress(R.id.stackview_list, y, R.string.contextual_action_copyall);
		assertEquals("1.\n2.\n1.\n", clip());
		// Removing 2 from row y leaves 1 and 1, and row y then holds 1 for the store to memory.
		longPress(R.id.stackview_list, y, R.string.contextual_action_remove);
		assertEquals("1.|1.", stack());
		longPress(R.id.stackview_list, y, R.string.contextual_action_to_memory);
		assertEquals("Save 1", title(R.id.memory_title));
		// Register rows start at 0, so row 1 is the second register, and only it changes.
		tap(R.id.memory_list, 1);
		assertEquals("0.|1.|0.|0.|0.|0.|0.|0.|0.|0.", memory());
	}

	@Test
	public void constantsPushAndCopy() {
		press("MAIN_BUTTON_022");
		// The value rows begin with the speed of light and the Planck constant, each with its
		// unit.
		assertTrue(rows(R.id.constants_list, R.id.constant_value).startsWith("299792458 m s-1|6.62607015E-34 J s|"));
		longPress(R.id.constants_list, 1, R.string.contextual_action_copy);
		// A single copy joins symbol, name and value with " : ".
		assertEquals("h : 普朗克常数 : 6.62607015E-34 J s", clip());
		longPress(R.id.constants_list, 1, R.string.contextual_action_copyall);
		// Copy-all separates the entries with a line of dashes.
		assertTrue(clip().startsWith("c : ") && clip().contains("\n------------\nh : "));
		tap(R.id.constants_list, 0);
		// Pushing c shows it grouped with commas and with a trailing dot as a finished value.
		assertEquals("299,792,458.", text(R.id.single_display));
		more(R.string.ai_constants);
		// The ⋮ entry opens the same list, which has 29 rows.
		assertEquals(29, list(R.id.constants_list).getCount());
	}

	@Test
	public void conversionStepsBackConvertsAndRecords() {
		// The dialog steps from category to source unit to target unit, and the title shows which
		// step it is on.
		press(ONE, TWO, "MAIN_BUTTON_040");
		assertEquals("兑换 12", title(R.id.conversion_title));
		tap(R.id.conversion_list, 0);
		assertEquals("12 从", title(R.id.conversion_title));
		tap(R.id.conversion_list, 1);
		assertEquals("12 mm =", title(R.id.conversion_title));
		longPress(R.id.conversion_list, 0, R.string.contextual_action_copy);
		// 12 mm gives 12,000 in the target row 0; the copied line uses the units' full names.
		assertEquals("12 毫米 = 12,000. 美光", clip());
		// The back button and the system Back key each go back one step, the key here from the
		// source unit to the category list.
		click(R.id.conversion_back_button);
		assertEquals("12 从", title(R.id.conversion_title));
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals("兑换 12", title(R.id.conversion_title));
		// Back on the first step closes the dialog, which the ⋮ entry then reopens.
		click(R.id.conversion_back_button);
		more(R.string.ai_convert);
		tap(R.id.conversion_list, 0);
		tap(R.id.conversion_list, 1);
		longPress(R.id.conversion_list, 0, R.string.contextual_action_to_memory);
		tap(R.id.memory_list, 1);
		// The converted 12,000 is stored in register 1.
		assertEquals("0.|12,000.|0.|0.|0.|0.|0.|0.|0.|0.", memory());
		press("MAIN_BUTTON_040");
		tap(R.id.conversion_list, 0);
		tap(R.id.conversion_list, 1);
		// A third tap on a target row pushes the result and records the conversion in the history.
		tap(R.id.conversion_list, 0);
		assertEquals("12,000.", text(R.id.single_display));
		menu(R.id.ai_history);
		// The history row shows the category and the unit pair, with "=" and a trailing space.
		assertEquals("距离: 12 mm→µm = ", rows(R.id.history_list, R.id.history_calculation));
		click(R.id.history_cancel_button);
		// 1 Enter 2 then the complex key makes X complex, and conversion refuses it with a toast.
		press(ONE, ENTER, TWO, COMPLEX, "MAIN_BUTTON_040");
		assertToast(R.string.cannot_convert_complex);
	}

	@Test
	public void aboutShowsOnceAfterANewVersionAndFromTheDrawer() {
		// The first start after a new version shows the about dialog before any other dialog.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof AboutDialog);
		controller.pause().stop().destroy();
		// A second start of the same version shows no about dialog; only the drawer item opens it.
		activity = Robolectric.buildActivity(ValraLorActivity.class).setup().get();
		idle();
		assertFalse(dialog().isShowing());
		ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (drawer.getAdapter().getItem(i) == NavItem.NAV_ABOUT) {
				// row() builds a fresh view from the adapter, so the click does not need the
				// drawer to be laid out.
				drawer.performItemClick(row(drawer, i), i, drawer.getAdapter().getItemId(i));
			}
		}
		idle();
		assertTrue(dialog().isShowing());
		assertEquals("关于 " + activity.getString(R.string.app_name), title(R.id.about_title));
	}

	@Test
	public void historyRecallsClearsAndSaysWhenEmpty() {
		// With an empty history the key only shows a toast and opens no dialog.
		press("MAIN_BUTTON_011");
		assertToast(R.string.no_history);
		press(TWO, ENTER, THREE, "MAIN_BUTTON_045", ONE);
		menu(R.id.ai_history);
		// Only the non-blank calculation texts are joined, so there are two rows: the sum 2 + 3
		// and the entry 1.
		assertEquals("2 + 3 = |1", rows(R.id.history_list, R.id.history_calculation));
		// The memory dialog is titled with the result of the row, 5.
		longPress(R.id.history_list, 0, R.string.contextual_action_result_to_memory);
		assertEquals("Save 5", title(R.id.memory_title));
		tap(R.id.memory_list, 1);
		assertEquals("0.|5.|0.|0.|0.|0.|0.|0.|0.|0.", memory());
		press("MAIN_BUTTON_011");
		// Tapping a history row recalls its result into X.
		tap(R.id.history_list, 0);
		assertEquals("5.", text(R.id.single_display));
		press("MAIN_BUTTON_011");
		click(R.id.history_clear_button);
		assertToast(R.string.history_cleared);
		// After clearing, the toolbar item gives the same empty-history toast as the key.
		menu(R.id.ai_history);
		assertToast(R.string.no_history);
	}

	@Test
	public void statisticsShowValuesAndPushOne() {
		press(ONE, ENTER, TWO, ENTER, THREE, "MAIN_BUTTON_041");
		// For the stack 1, 2, 3, the first six values are 3, 1, 3, 2, 2 and 2; row 2 holds 3.
		assertTrue(rows(R.id.statistics_list, R.id.statistics_value).startsWith("3.|1.|3.|2.|2.|2.|"));
		longPress(R.id.statistics_list, 2, R.string.contextual_action_to_memory);
		tap(R.id.memory_list, 1);
		assertEquals("0.|3.|0.|0.|0.|0.|0.|0.|0.|0.", memory());
		more(R.string.ai_statistics);
		// Row 8 holds 6 for the same stack, and tapping it pushes that value.
		tap(R.id.statistics_list, 8);
		assertEquals("6.", text(R.id.single_display));
		// A complex value anywhere on the stack blocks the statistics with a toast.
		press(ONE, ENTER, TWO, COMPLEX, "MAIN_BUTTON_041");
		assertToast(R.string.stack_has_complex);
	}

	@Test
	public void precisionTicksTheCurrentRowAndSetsIt() {
		// The first key puts a value on X whose rows read 3., 3.1, 3.14 and so on; shift with 002
		// opens the precision list of 13 rows.
		press("MAIN_BUTTON_017", SHIFT, "MAIN_BUTTON_002");
		assertEquals(13, list(R.id.precision_list).getCount());
		assertEquals("3.|3.1|3.14|3.142|3.1416|", rows(R.id.precision_list, R.id.precision_display).substring(0, 25));
		// At start the last row, 12, is the ticked one.
		assertEquals(12, list(R.id.precision_list).getCheckedItemPosition());
		// Row 4 shows four decimals, so X is shown as 3.1416.
		tap(R.id.precision_list, 4);
		assertEquals("3.1416", text(R.id.single_display));
		// A long press on 002 opens the same dialog, now with row 4 ticked.
		key("MAIN_BUTTON_002").performLongClick();
		idle();
		assertEquals(4, list(R.id.precision_list).getCheckedItemPosition());
	}

	@Test
	public void memoryStoresRecallsRemovesAndClears() {
		// MS titles the dialog with the value it will save, and the tapped row picks the register.
		press(FIVE, "MAIN_BUTTON_003");
		assertEquals("Save 5", title(R.id.memory_title));
		tap(R.id.memory_list, 1);
		press(TWO, "MAIN_BUTTON_003");
		tap(R.id.memory_list, 2);
		// Shift with MS opens the same dialog as Memory Recall.
		press(SHIFT, "MAIN_BUTTON_003");
		assertEquals("Memory Recall", title(R.id.memory_title));
		assertEquals("0.|5.|2.|0.|0.|0.|0.|0.|0.|0.", rows(R.id.memory_list, R.id.memory_value));
		tap(R.id.memory_list, 1);
		assertEquals("5.", text(R.id.single_display));
		press(SHIFT, "MAIN_BUTTON_003");
		// Removing a register resets it to 0 and does not shorten the list of ten.
		longPress(R.id.memory_list, 2, R.string.contextual_action_remove);
		assertEquals("0.|5.|0.|0.|0.|0.|0.|0.|0.|0.", rows(R.id.memory_list, R.id.memory_value));
		click(R.id.memory_button_clear);
		assertToast(R.string.memory_cleared);
		assertEquals("0.|0.|0.|0.|0.|0.|0.|0.|0.|0.", memory());
	}

	private void menu(int id) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		// The toolbar menu item is passed to the activity's handler directly, as a tap on it would
		// be.
		activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
		idle();
	}

	/** Opens the ⋮ popup and taps its entry with the given label. */
	private void more(int label) {
		menu(R.id.ai_more);
		clickPopup(label);
	}

	private void click(int id) {
		// Looks up the view in the open dialog, so it throws if no dialog is showing.
		dialog().findViewById(id).performClick();
		idle();
	}

	private static ListView list(int id) {
		return (ListView) dialog().findViewById(id);
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row view, so positions off screen work
		// too.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(int listId, int position) {
		ListView list = list(listId);
		// The adapter's item id is passed along as a real click would pass it.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Long-presses a row of the open dialog's list and taps the popup entry with the given label. */
	private void longPress(int listId, int position, int label) {
		ListView list = list(listId);
		// The listener is called directly, with the position also used as the id; the popup it
		// opens is then picked from.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		idle();
		clickPopup(label);
	}

	private void clickPopup(int label) {
		// The most recently shown popup window is the one this long press or ⋮ opened.
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < popup.getCount(); i++) {
			// The label must equal the popup item exactly; there is no prefix match here.
			if (activity.getString(label).equals(popup.getItemAtPosition(i))) {
				popup.performItemClick(row(popup, i), i, i);
			}
		}
		idle();
	}

	/** The non-blank texts of one view of every row of the open dialog's list, joined by '|'. */
	private static String rows(int listId, int textId) {
		ListView list = list(listId);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			CharSequence text = ((TextView) row(list, i).findViewById(textId)).getText();
			// Rows whose text is blank after trimming are left out, so the result has no empty
			// fields between the bars.
			if (text.toString().trim().length() > 0) {
				rows.append(rows.length() > 0 ? "|" : "").append(text);
			}
		}
		return rows.toString();
	}

	private void assertToast(int message) {
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private static String title(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private static String stack() {
		return rows(R.id.stackview_list, R.id.stackListNumber);
	}

	/** The values of the registers, as MR (shift + MS) shows them. */
	private String memory() {
		// Each call presses keys and then closes the dialog with its back button, so no dialog
		// stays open afterwards.
		press(SHIFT, "MAIN_BUTTON_003");
		String values = rows(R.id.memory_list, R.id.memory_value);
		click(R.id.memory_button_back);
		return values;
	}

	private String clip() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip, which the copy actions under test put there.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}
}
